// Stand-in for the game's enchantment.
package net.minecraft;

/**
 * Unlike the game's enchantment, it has no level limits.
 */
public class class_1887 {
    final String name;
    private final boolean curse;

    public class_1887(String name, boolean curse) {
        this.name = name;
        this.curse = curse;
    }

    public String method_8184() {
        return "enchantment.minecraft." + name;
    }

    public boolean method_8195() {
        return curse;
    }
}
