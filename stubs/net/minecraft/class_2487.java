// Stand-in for the game's NBT compound, holding string values.
package net.minecraft;

import java.util.HashMap;

public class class_2487 extends HashMap<String, String> {
    public String method_10558(String key) {
        return getOrDefault(key, "");
    }
}
