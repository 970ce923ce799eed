// Stand-in for the game's equipment slots.
package net.minecraft;

public enum class_1304 {
    /** Main hand. */
    field_6173,
    /** Off hand. */
    field_6171
}
