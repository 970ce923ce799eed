// Stand-in for the game's dragon phase types.
package net.minecraft;

public class class_1527<T> {
    /** Dying. */
    public static final class_1527<Object> field_7068 = new class_1527<>();
}
