// Stand-in for the game's player.
package net.minecraft;

public class class_1657 extends class_1309 {
    public final class_1661 inventory = new class_1661(this);
    public boolean spectator;

    public class_1657(class_1937 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    public void method_7255(int amount) {
        experience += amount;
    }

    public boolean method_7325() {
        return spectator;
    }

    /** What the player drops on death: nothing under keepInventory. */
    @Override
    public int method_6110() {
        return world.method_8450().method_8355(class_1928.field_19389) ? 0 : experience;
    }

    /** Drops every stack of the inventory into the world, unless keepInventory is on. */
    protected void method_16078() {
        if (world.method_8450().method_8355(class_1928.field_19389)) {
            return;
        }
        for (class_1799 stack : inventory.items) {
            world.method_8649(new class_1542(world, x, y, z, stack));
        }
        inventory.items.clear();
    }

    @Override
    public void onDeath(class_1282 source) {
        method_16078();
        super.onDeath(source);
    }
}
