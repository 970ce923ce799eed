// Stand-in for the game's merchant (villager).
package net.minecraft;

public class class_3988 extends class_1309 {
    private class_1657 field_17722;

    public class_3988(class_1937 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    public void method_8259(class_1657 customer) {
        field_17722 = customer;
    }

    /**
     * Only counts the use; the game does more.
     */
    public void trade(class_1914 offer) {
        offer.uses++;
    }
}
