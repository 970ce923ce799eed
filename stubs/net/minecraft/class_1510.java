// Stand-in for the game's ender dragon.
package net.minecraft;

public class class_1510 extends class_1309 {
    public final class_1526 phaseManager = new class_1526(this);
    private final class_2881 fight;

    /**
     * The game's dragon is built from an entity type and a world only, without a position or a
     * fight as arguments.
     */
    public class_1510(class_1937 world, double x, double y, double z, class_2881 fight) {
        super(world, x, y, z);
        this.fight = fight;
    }

    public class_2881 method_6829() {
        return fight;
    }
}
