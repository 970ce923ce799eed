// Stand-in for the game's item stack: damage, max damage and enchantments.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(0);
    public final int maxDamage;
    final Map<class_1887, Integer> enchantments = new LinkedHashMap<>();
    private int damage;

    public class_1799(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    public boolean method_7960() {
        return this == field_8037;
    }

    public boolean method_7963() {
        return maxDamage > 0;
    }

    public int method_7919() {
        return damage;
    }

    public void method_7974(int damage) {
        this.damage = Math.max(0, Math.min(damage, maxDamage));
    }

    /** Takes durability from the stack as it is used by the entity in that slot. */
    public void method_7970(int amount, class_1309 entity, class_1304 slot) {
        if (method_7963()) {
            method_7974(damage + amount);
        }
    }

    public void addEnchantment(class_1887 enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    /** The enchantments as the game stores them: one compound with the id of each. */
    public class_2499 method_7921() {
        class_2499 list = new class_2499();
        for (class_1887 enchantment : enchantments.keySet()) {
            class_2487 compound = new class_2487();
            compound.put("id", "minecraft:" + enchantment.name);
            list.add(compound);
        }
        return list;
    }
}
