// Stand-in for the game's block state.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    public class_2680(class_2248 block) {
        this.block = block;
    }

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }
}
