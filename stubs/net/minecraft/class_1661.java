// Stand-in for the game's player inventory.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1661 {
    public final class_1657 field_7546;
    /**
     * Starts empty, unlike the game's fixed slots.
     */
    public final List<class_1799> items = new ArrayList<>();

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }
}
