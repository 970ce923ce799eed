// Stand-in for the game's client.
package net.minecraft;

public class class_310 {
    /** The client's game loop; there is no game to run here. */
    public void method_1514() {
    }
}
