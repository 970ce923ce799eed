// Stand-in for the game's entity base class: something with a position in a world.
package net.minecraft;

public class class_1297 {
    protected final class_1937 world;
    public double x;
    public double y;
    public double z;

    public class_1297(class_1937 world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_1937 method_37908() {
        return world;
    }

    /** The block the entity stands in. */
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
