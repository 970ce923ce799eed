// Stand-in for the game's screen handler context.
package net.minecraft;

public interface class_3914 {
}
