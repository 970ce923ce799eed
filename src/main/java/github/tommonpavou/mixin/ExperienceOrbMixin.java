/*
 * Adds a per-orb ender-dragon flag to class_1303 and intercepts its static spawn on the server.
 * Instead of creating an orb, it pays the experience straight to a nearby player through
 * MendingManager. Spawns that ExperienceTypeManager marks as dragon experience are cancelled
 * outright. When no qualifying player is in range, the original spawn continues.
 */
package github.tommonpavou.mixin;

import github.tommonpavou.interfaces.EnderDragonExperienceOrb;
import github.tommonpavou.utils.ExperienceTypeManager;
import github.tommonpavou.utils.MendingManager;

import net.minecraft.class_1303;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1303.class)
public abstract class ExperienceOrbMixin implements EnderDragonExperienceOrb {

    /**
     * Defaults to false; EnderDragonDropMixin sets it to true on the orbs it creates.
     */
    private boolean fromEnderDragon = false;

    @Override
    public boolean isFromEnderDragon() {
        return fromEnderDragon;
    }

    @Override
    public void setFromEnderDragon(boolean value) {
        this.fromEnderDragon = value;
    }

    /**
     * Gives spawned experience directly to the nearest living, non-spectator player within range,
     * applying Mending first, and cancels the orb spawn if such a player is found.
     */
    @Inject(method = "spawn", at = @At("HEAD"), cancellable = true)
    private static void redirectExperienceToPlayer(class_3218 world, class_243 pos, int amount, CallbackInfo ci) {
        // Only acts when field_9236 is false; otherwise the spawn runs unchanged.
        if (!world.field_9236) {
            // Built only to query ExperienceTypeManager; this orb is never added to the world
            // here.
            class_1303 xpOrb = new class_1303(world, pos.field_1352, pos.field_1351, pos.field_1350, amount);

            // A dying dragon's own experience is dropped by EnderDragonDropMixin instead.
            if (ExperienceTypeManager.isExperienceOrbFromEnderDragon(xpOrb)) {
                ci.cancel();
                return;
            }

            // Searches 33 blocks from pos, skipping spectators (method_7325) and keeping only
            // players that pass method_5805.
            class_1657 nearestPlayer = world.method_8604(pos.field_1352, pos.field_1351, pos.field_1350, 33.0,
                    player -> !player.method_7325() && player.method_5805());

            if (nearestPlayer != null) {
                int remainingXp = MendingManager.applyMending(nearestPlayer, amount);
                if (remainingXp > 0) {
                    nearestPlayer.method_7255(remainingXp);
                }
                ci.cancel();
            }
        }
    }
}
