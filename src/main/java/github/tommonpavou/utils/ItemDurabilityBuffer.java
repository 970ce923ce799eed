package github.tommonpavou.utils;

import net.minecraft.class_1657;

public class ItemDurabilityBuffer {

    /**
     * The player whose next main-hand durability loss is skipped, set when Mending repairs that
     * player's main-hand item and cleared by DurabilityDecreaseMixin.
     */
    public static class_1657 targetPlayer;
}
