// Stand-in for the game's grindstone screen.
package net.minecraft;

public class class_3803 {
    public class_3803(class_1661 playerInventory, class_3914 context) {
    }

    /** A copy of the item with the given damage that keeps only its curses. */
    public class_1799 grind(class_1799 item, int damage, int amount) {
        class_1799 result = new class_1799(item.maxDamage);
        result.method_7974(damage);
        class_1890.method_8222(item).forEach((enchantment, level) -> {
            if (enchantment.method_8195()) {
                result.addEnchantment(enchantment, level);
            }
        });
        return result;
    }
}
