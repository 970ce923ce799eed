package github.tommonpavou.utils;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

public class MendingManager {

    /**
     * Repairs the player's equipped, damageable items that carry Mending, in iteration order, one
     * damage point per XP, and returns the XP left for the player.
     */
    public static int applyMending(class_1657 player, int xp) {
        int remainingXp = xp;
        for (class_1799 item : player.method_5743()) {
            if (remainingXp > 0 && item.method_7963() && isMendingPresent(item)) {
                int repair = Math.min(remainingXp, item.method_7919());
                // An undamaged item uses no XP.
                if (repair > 0) {
                    item.method_7974(item.method_7919() - repair);
                    remainingXp -= repair;
                    // The blow that earned the XP must not take the main-hand repair straight back.
                    if (item == player.method_6047()) {
                        ItemDurabilityBuffer.targetPlayer = player;
                    }
                }
            }
        }
        return remainingXp;
    }

    private static boolean isMendingPresent(class_1799 item) {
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
