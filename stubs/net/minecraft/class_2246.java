// Stand-in for the game's block registry: the blocks the mod and the example use.
package net.minecraft;

public class class_2246 {
    /** Air. */
    public static final class_2248 field_10124 = new class_2248();
    /** Sculk catalyst. */
    public static final class_2248 field_37570 = new class_2248();
}
