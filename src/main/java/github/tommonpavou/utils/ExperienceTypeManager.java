package github.tommonpavou.utils;

import github.tommonpavou.interfaces.EnderDragonExperienceOrb;

import net.minecraft.class_1303;

public class ExperienceTypeManager {

    /**
     * Marks an orb as a dragon drop, keeping the mark on the orb itself.
     */
    public static void setExperienceOrbFromEnderDragon(class_1303 orb, boolean value) {
        ((EnderDragonExperienceOrb) orb).setFromEnderDragon(value);
    }

    public static boolean isExperienceOrbFromEnderDragon(class_1303 orb) {
        return ((EnderDragonExperienceOrb) orb).isFromEnderDragon();
    }
}
