// Stand-in for the game's game rules, keeping the boolean rules that are on.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1928 {
    /** keepInventory. */
    public static final String field_19389 = "keepInventory";
    private final Set<String> enabled = new HashSet<>();

    public boolean method_8355(String rule) {
        return enabled.contains(rule);
    }

    public void set(String rule, boolean value) {
        if (value) {
            enabled.add(rule);
        } else {
            enabled.remove(rule);
        }
    }
}
