// Stand-in for the game's living entity: equipment, an attacker, experience to drop, and death.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private class_1309 attacker;
    /** For a mob, the experience it drops; for a player, what it has collected. */
    public int experience;
    public boolean dead;

    public class_1309(class_1937 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    public void setAttacker(class_1309 attacker) {
        this.attacker = attacker;
    }

    public class_1309 method_6065() {
        return attacker;
    }

    public int method_6110() {
        return experience;
    }

    public void equipStack(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    /** The equipped items, in slot order. */
    public Iterable<class_1799> method_5743() {
        return equipment.values();
    }

    public class_1799 method_6047() {
        return equipment.getOrDefault(class_1304.field_6173, class_1799.field_8037);
    }

    public boolean method_5805() {
        return !dead;
    }

    public void onDeath(class_1282 source) {
        dead = true;
        dropXp();
    }

    protected void dropXp() {
        if (method_6110() > 0) {
            world.method_8649(new class_1303(world, x, y, z, method_6110()));
        }
    }
}
