// Stand-in for the game's world: its entities, block states and game rules.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class class_1937 {
    /** True on the client's copy of a world. */
    public final boolean field_9236;
    public final List<class_1297> entities = new CopyOnWriteArrayList<>();
    private final Map<class_2338, class_2680> blocks = new ConcurrentHashMap<>();
    private final class_1928 rules = new class_1928();

    public class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public boolean method_8608() {
        return field_9236;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public void setBlockState(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
    }

    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }

    public class_1928 method_8450() {
        return rules;
    }

    /** The nearest player within maxDistance that the predicate accepts, or null. */
    public class_1657 method_8604(double x, double y, double z, double maxDistance, Predicate<class_1657> predicate) {
        class_1657 nearest = null;
        double nearestSquared = maxDistance * maxDistance;
        for (class_1297 entity : entities) {
            double dx = entity.x - x, dy = entity.y - y, dz = entity.z - z;
            double squared = dx * dx + dy * dy + dz * dz;
            if (entity instanceof class_1657 player && squared <= nearestSquared && predicate.test(player)) {
                nearest = player;
                nearestSquared = squared;
            }
        }
        return nearest;
    }

    /** The nearest player within maxDistance; spectators only when includeSpectators is true. */
    public class_1657 method_18459(double x, double y, double z, double maxDistance, boolean includeSpectators) {
        return method_8604(x, y, z, maxDistance, player -> includeSpectators || !player.method_7325());
    }
}
