/*
 * Runs at the start of class_1799.method_7970 and cancels that one call when the entity argument
 * is the one stored in ItemDurabilityBuffer.targetPlayer and the slot is class_1304.field_6173. It
 * then clears the stored entity so that later calls run normally.
 */
package github.tommonpavou.mixin;

import github.tommonpavou.utils.ItemDurabilityBuffer;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1799.class)
public abstract class DurabilityDecreaseMixin {
	@Inject(method = "method_7970", at = @At(value = "HEAD"), cancellable = true)
	private void decreaseDurability(int amount, class_1309 entity, class_1304 slot, CallbackInfo ci) {
		// Skip a single durability loss on the main-hand item of the buffered player, then clear the buffer.
		if (entity instanceof class_1657 || ItemDurabilityBuffer.targetPlayer == null) {
			if (entity == ItemDurabilityBuffer.targetPlayer && slot == class_1304.field_6173) {
				// Clearing the field before cancelling means each stored entity skips just one
				// matching call. Without this, every later call for that entity and slot would
				// also be skipped.
				ItemDurabilityBuffer.targetPlayer = null;
				ci.cancel();
			}			
		}
	}
}
