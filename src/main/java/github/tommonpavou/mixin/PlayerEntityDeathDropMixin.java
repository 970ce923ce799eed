package github.tommonpavou.mixin;

import github.tommonpavou.utils.MendingManager;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_1928;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerEntityDeathDropMixin {

    @Shadow
    public abstract int method_6110();


    @Shadow
    protected abstract void method_16078();

    /**
     * Gives the dying player's experience to the player who killed them, applying Mending first,
     * then drops the inventory and cancels the original death handling.
     */
    @Inject(method = "onDeath", at = @At("HEAD"), cancellable = true)
    private void onDeath(class_1282 source, CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
    
        if (player.method_37908() instanceof class_3218 serverWorld) {
            // While gamerule field_19389 is on, the original onDeath runs and no inventory drop
            // happens here.
            if (serverWorld.method_8450().method_8355(class_1928.field_19389)) {
                return;
            }

            int xp = method_6110();
    
            // With no experience, returns without cancelling, so the original onDeath runs in
            // full.
            if (xp <= 0) return;
    
            // Only a class_1657 attacker receives the experience; from any other source it goes to
            // nobody.
            if (source.method_5529() instanceof class_1657 killer) {
                int remainingXp = MendingManager.applyMending(killer, xp);
                if (remainingXp > 0) {
                    killer.method_7255(remainingXp);
                }
            }

            // The inventory is dropped here because the original onDeath is cancelled below.
            method_16078();
    
            ci.cancel();
        }
    }
}
