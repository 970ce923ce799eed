// Stand-in for the game's trade offer.
package net.minecraft;

public class class_1914 {
    public int uses;
}
