package github.tommonpavou.utils;

import github.tommonpavou.interfaces.EnderDragonExperienceOrb;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1303;
import net.minecraft.class_1510;

public class ExperienceTypeManager {

    /**
     * Dragons in their dying phase whose experience EnderDragonDropMixin has yet to drop.
     */
    private static final Set<class_1510> dyingDragons = ConcurrentHashMap.newKeySet();

    /**
     * Marks an orb as a dragon drop, keeping the mark on the orb itself.
     */
    public static void setExperienceOrbFromEnderDragon(class_1303 orb, boolean value) {
        ((EnderDragonExperienceOrb) orb).setFromEnderDragon(value);
    }

    public static void setEnderDragonDying(class_1510 dragon, boolean dying) {
        if (dying) {
            dyingDragons.add(dragon);
        } else {
            dyingDragons.remove(dragon);
        }
    }

    /**
     * True for a marked orb, and for one in the block of a dying dragon in the same world: the
     * game's own death experience for that dragon.
     */
    public static boolean isExperienceOrbFromEnderDragon(class_1303 orb) {
        if (((EnderDragonExperienceOrb) orb).isFromEnderDragon()) {
            return true;
        }
        for (class_1510 dragon : dyingDragons) {
            if (dragon.method_37908() == orb.method_37908() && dragon.method_24515().equals(orb.method_24515())) {
                return true;
            }
        }
        return false;
    }
}
