/*
 * Replaces class_1309.dropXp on the server. The amount from method_6110 goes to a player killer
 * through MendingManager.applyMending, and only the leftover is added with method_7255. A scan
 * around the entity withholds the payout when a field_37570 block lies within 8 blocks. The
 * original drop is cancelled in every server-world case, so no orbs appear.
 */
package github.tommonpavou.mixin;

import github.tommonpavou.utils.MendingManager;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class EntityDeathDropMixin {

    /**
     * Gives the dropped experience directly to the killing player, applying Mending first.
     * No experience is given if a sculk catalyst is nearby.
     */
    @Inject(method = "dropXp", at = @At("HEAD"), cancellable = true)
    public void redirectExperienceToPlayer(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
    
        if (entity.method_37908() instanceof class_3218 serverWorld) {
            // Only a class_1657 returned by method_6065 counts as the killer; any other source
            // leaves killer null.
            class_1657 killer = entity.method_6065() instanceof class_1657 ? (class_1657) entity.method_6065() : null;


            if (killer != null) {
                int xp = entity.method_6110();
                class_2338 entityPos = entity.method_24515();
                boolean hasSculkCatalystNearby = false;

                int radiusSquared = 8 * 8;

                // Scans the positions method_25996 yields within 8 on each axis; the
                // squared-distance test trims them to radius 8, e.g. offset (5, 5, 3) gives 59 and
                // counts, while (6, 6, 0) gives 72 and does not.
                for (class_2338 pos : class_2338.method_25996(entityPos, 8, 8, 8)) {
                    if (serverWorld.method_8320(pos).method_27852(class_2246.field_37570)) {
                        int dx = entityPos.method_10263() - pos.method_10263();
                        int dy = entityPos.method_10264() - pos.method_10264();
                        int dz = entityPos.method_10260() - pos.method_10260();
                        int distanceSquared = dx * dx + dy * dy + dz * dz;

                        if (distanceSquared <= radiusSquared) {
                            hasSculkCatalystNearby = true;
                            break;
                        }
                    }
                }

                // A match cancels the drop without giving the killer anything.
                if (hasSculkCatalystNearby) {
                    ci.cancel();
                    return;
                }

                // applyMending returns what is left after repairs; only a positive rest is added.
                int remainingXp = MendingManager.applyMending(killer, xp);
                if (remainingXp > 0) {
                    killer.method_7255(remainingXp);
                }
            }
            // Also reached when there is no player killer, so that experience goes nowhere.
            ci.cancel();
        }
    }
}
