// Stand-in for the game's experience orb.
package net.minecraft;

public class class_1303 extends class_1297 {
    public final int amount;

    public class_1303(class_1937 world, double x, double y, double z, int amount) {
        super(world, x, y, z);
        this.amount = amount;
    }

    /**
     * Makes one orb of the whole amount, where the game splits it into several orbs.
     */
    public static void spawn(class_3218 world, class_243 pos, int amount) {
        world.method_8649(new class_1303(world, pos.field_1352, pos.field_1351, pos.field_1350, amount));
    }
}
