// Stand-in for the game's enchantment helper.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1890 {
    /** Each enchantment of the stack with its level. */
    public static Map<class_1887, Integer> method_8222(class_1799 stack) {
        return new LinkedHashMap<>(stack.enchantments);
    }
}
