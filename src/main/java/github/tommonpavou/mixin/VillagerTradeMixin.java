package github.tommonpavou.mixin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3988;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3988.class)
public abstract class VillagerTradeMixin {

    @Shadow @Nullable private class_1657 field_17722; // the merchant's current customer

    @Shadow public abstract void method_8259(@Nullable class_1657 player);

    /**
     * Runs at HEAD and gives the trade XP to the customer; the original trade body then runs.
     */
    @Inject(method = "trade", at = @At("HEAD"), cancellable = true)
    private void rewardCustomer(class_1914 offer, CallbackInfo ci) {
        class_3988 trader = (class_3988)(Object)this;

        // When either the world or the customer is null, no XP is given.
        if (trader.method_37908() != null && field_17722 != null) {
            Random random = new Random();
            int xpAmount = random.nextInt(4) + 3; // Random XP between 3 and 6

            // Check for Mending enchantments in the player's equipped items
            List<class_1799> mendingItems = new ArrayList<>();
            // An item counts only when method_7963() is true and it carries a mending id.
            for (class_1799 item : field_17722.method_5743()) {
                if (item.method_7963() && isMendingPresent(item)) {
                    mendingItems.add(item);
                }
            }

            // Handle Mending
            if (!mendingItems.isEmpty()) {
                int remainingXp = xpAmount;
                // XP goes to items in iteration order. Once it is used up, the remaining items are
                // skipped.
                for (class_1799 item : mendingItems) {
                    if (remainingXp > 0) {
                        // Calculate max repair based on current damage
                        int damageBefore = item.method_7919();
                        // For example, with damage 2 and 4 XP: the cap is 4, repairAmount is 4,
                        // damage is set to 0, and 2 XP remain.
                        int maxRepair = damageBefore * 2;
                        
                        // Determine how much to repair based on available XP
                        int repairAmount = Math.min(remainingXp * 2, maxRepair); // Convert XP to repairs and cap
                        // An undamaged item gives repairAmount 0 and consumes no XP.
                        if (repairAmount > 0) {
                            // Apply repair and reduce XP
                            item.method_7974(damageBefore - repairAmount / 2); // Convert repair back to XP used
                            remainingXp -= (repairAmount / 2); // Remaining XP to grant to player
                        }
                    }
                }

                // If there is any XP left, give it to the player
                if (remainingXp > 0) {
                    field_17722.method_7255(remainingXp);
                }
            } else {
                // If no Mending items are found, give XP directly to the player
                field_17722.method_7255(xpAmount);
            }
        }
    }

    // Helper method to check for the Mending enchantment
    private boolean isMendingPresent(class_1799 item) {
        // Returns false on an empty list. Only an exact "minecraft:mending" id matches.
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
