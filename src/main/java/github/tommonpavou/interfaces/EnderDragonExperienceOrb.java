/*
 * Flag marking dragon orbs; ExperienceOrbMixin stores it, EnderDragonDropMixin sets it.
 */
package github.tommonpavou.interfaces;

public interface EnderDragonExperienceOrb {
    boolean isFromEnderDragon();
    void setFromEnderDragon(boolean value);
}
