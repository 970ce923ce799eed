package github.tommonpavou.mixin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs at the head of dropXp and may cancel it, so the normal drop happens only when no branch
 * below calls ci.cancel().
 */
@Mixin(class_1309.class)
public abstract class EntityDeathMixin {

    @Inject(method = "dropXp", at = @At("HEAD"), cancellable = true)
    public void onDropXp(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        // The XP is redirected only when the world is a class_3218. In any other world the method
        // runs unchanged.
        if (entity.method_37908() instanceof class_3218) {
            // The killer is kept only when method_6065() is a class_1657. Any other attacker, or
            // none, gives null here.
            class_1657 killer = entity.method_6065() instanceof class_1657 ? (class_1657) entity.method_6065() : null;
            // When there is no player killer, nothing is cancelled and the original XP drop still
            // happens.
            if (killer != null) {
                // Get the XP amount that would normally drop
                int xpAmount = entity.method_6110();

                // Check for Mending enchantments in the player's equipped items
                List<class_1799> mendingItems = new ArrayList<>();
                // An item counts only when method_7963() is true and its enchantment list holds a
                // mending id.
                for (class_1799 item : killer.method_5743()) {
                    if (item.method_7963() && isMendingPresent(item)) {
                        mendingItems.add(item);
                    }
                }

                // Handle Mending
                if (!mendingItems.isEmpty()) {
                    // XP is handed out in iteration order. Once it reaches 0, later items are left
                    // untouched.
                    int remainingXp = xpAmount;
                    for (class_1799 item : mendingItems) {
                        if (remainingXp > 0) {
                            // Calculate max repair based on current damage
                            int damageBefore = item.method_7919();
                            // For example, with damage 3 and 5 XP: the cap is 6, repairAmount is
                            // 6, damage is set to 0, and 2 XP remain.
                            int maxRepair = damageBefore * 2;
                            
                            // Determine how much to repair based on available XP
                            int repairAmount = Math.min(remainingXp * 2, maxRepair); // Convert XP to repairs and cap
                            // An undamaged item gives repairAmount 0 and uses no XP.
                            if (repairAmount > 0) {
                                // Apply repair and reduce XP
                                item.method_7974(damageBefore - repairAmount / 2); // Convert repair back to XP used
                                remainingXp -= (repairAmount / 2); // Remaining XP to grant to player
                            }
                        }
                    }

                    // If there is any XP left, give it to the player
                    if (remainingXp > 0) {
                        killer.method_7255(remainingXp);
                    }

                    ci.cancel(); // Prevent XP from dropping as an entity
                } else {
                    // If no Mending items are found, give XP directly to the player
                    killer.method_7255(xpAmount);
                    ci.cancel(); // Prevent XP from dropping as an entity
                }
            }
        }
    }

    // Helper method to check for the Mending enchantment
    private boolean isMendingPresent(class_1799 item) {
        // Returns false for an empty list. Only an exact "minecraft:mending" id string matches.
        class_2499 enchantments = item.method_7921();
        for (int i = 0; i < enchantments.size(); i++) {
            class_2487 enchantmentData = enchantments.method_10602(i);
            if ("minecraft:mending".equals(enchantmentData.method_10558("id"))) {
                return true;
            }
        }
        return false;
    }
}
