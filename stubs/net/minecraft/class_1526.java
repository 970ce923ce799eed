// Stand-in for the game's dragon phase manager.
package net.minecraft;

public class class_1526 {
    private final class_1510 dragon;
    private class_1527<?> phase;

    public class_1526(class_1510 dragon) {
        this.dragon = dragon;
    }

    public void setPhase(class_1527<?> type) {
        phase = type;
    }
}
