/*
 * Hooks class_3988.trade to give a random 3 to 6 experience to the trading player held in
 * field_17722, routed through MendingManager.applyMending first. The hook never cancels, so the
 * original trade still runs after it.
 */
package github.tommonpavou.mixin;

import github.tommonpavou.utils.MendingManager;

import java.util.Random;

import net.minecraft.class_1657;
import net.minecraft.class_1914;
import net.minecraft.class_3988;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3988.class)
public abstract class VillagerTradeDropMixin {

    @Shadow
    @Nullable
    private class_1657 field_17722;

    /**
     * Gives the trade experience directly to the trading player, applying Mending first; the
     * original trade then runs.
     */
    @Inject(method = "trade", at = @At("HEAD"), cancellable = true)
    private void redirectExperienceToPlayer(class_1914 offer, CallbackInfo ci) {
        class_3988 trader = (class_3988) (Object) this;

        // Without a trading player, no experience is given.
        if (trader.method_37908() != null && this.field_17722 != null) {
            Random random = new Random();
            // nextInt(4) yields 0 to 3, so xp ranges from 3 to 6.
            int xp = random.nextInt(4) + 3;

            // If applyMending uses it all, for example returning 0 from 5, nothing is added below.
            int remainingXp = MendingManager.applyMending(this.field_17722, xp);

            if (remainingXp > 0) {
                this.field_17722.method_7255(remainingXp);
            }
        }
    }
}
