/*
 * Hooks class_3803 so that grind first computes an experience reward from the item's enchantments
 * and adds it to a player found near the player recorded when the container was built. The
 * constructor hook must run before any grind call for the player field to be set; while it is
 * null, grind still runs but no experience is given. calculateExperience sums a per-enchantment
 * cost from calculateEnchantmentMinCost, skipping curses, and then picks a random value from that
 * sum.
 */
package github.tommonpavou.mixin;

import java.util.Map;
import java.util.Random;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3803;
import net.minecraft.class_3914;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands out the grinding experience before grind runs. For an empty item grind is skipped; for any
 * other the original grind still builds the result.
 */
@Mixin(class_3803.class)
public class GrindstoneMixin {

    /**
     * Set once per instance from the inventory passed to the constructor; it stays null if that
     * inventory's field_7546 is null.
     */
    @Unique private class_1657 player;

    /**
     * Runs at TAIL, after the constructor body, so the stored player is in place before any grind
     * call on this instance.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void onInit(class_1661 playerInventory, class_3914 context, CallbackInfo ci) {
        this.player = playerInventory.field_7546;
    }

    @Inject(method = "grind", at = @At(value = "HEAD"), cancellable = true)
    private void redirectExperienceToNearestPlayer(class_1799 item, int damage, int amount, CallbackInfoReturnable<class_1799> cir) {
        // Prints every call to standard output, including the empty-item calls that return early.
        System.out.println("Item: " + item);

        if (item == null || item.method_7960()) {
            // if the item is null or air, just return an empty item
            cir.setReturnValue(class_1799.field_8037);
            // The early return keeps the empty item out of the experience code below.
            return;
        }

        // Computed before the world check, so the random draw happens even when no player ends up
        // receiving it.
        int experience = calculateExperience(item);

        // get the nearest player
        if (this.player != null && player.method_37908() instanceof class_3218 serverWorld) {
            class_2338 playerPos = player.method_24515();
            // The search point is playerPos shifted by 0.5 on each axis, with 10.0 and false
            // passed as given; a null result gives nothing.
            class_1657 nearestPlayer = serverWorld.method_18459(playerPos.method_10263() + 0.5, playerPos.method_10264() + 0.5, playerPos.method_10260() + 0.5, 10.0, false);
            
            // give the player the experience
            if (nearestPlayer != null) {
                // A result of 0 is still passed to method_7255.
                nearestPlayer.method_7255(experience);
            }
        }
    }

    @Unique
    private static int calculateExperience(class_1799 item) {
        int experience = 0;

        if (item == null || item.method_7960()) {
            return 0;
        }

        // A null or empty map returns 0 before the loop, and no Random is created in that case.
        Map<class_1887, Integer> enchantments = class_1890.method_8222(item);

        if (enchantments == null || enchantments.isEmpty()) {
            return 0;
        }

        for (Map.Entry<class_1887, Integer> entry : enchantments.entrySet()) {
            class_1887 enchantment = entry.getKey();
            int level = entry.getValue();

            // calculate the experience that should be given

            // if the enchantment is a curse, don't give any experience
            if (enchantment.method_8195()) {
                // A curse adds nothing; calculateEnchantmentMinCost checks method_8195 again, so
                // curses score 0 on both paths.
                continue;
            }

            // get the minimum cost of the level of the enchantment
            experience += calculateEnchantmentMinCost(enchantment, level);
            // Prints the running total after each non-curse enchantment.
            System.out.println("Experience: " + experience);
        }
        // the gain is a random amount between half and all of the experience that was used to put it on the tool
        int roundedExperience = (int) Math.ceil((double) experience / 2);
        // A new Random is made on every call, so results share no seed between grinds.
        Random random = new Random();

        // The bound 2r - r + 1 reduces to r + 1, so the result lies from r to 2r inclusive; e.g.
        // sharpness III (23) plus unbreaking II (13) totals 36, r = 18, and the result is 18 to
        // 36, while a total of 0 gives nextInt(1) + 0 = 0.
        return random.nextInt(2*roundedExperience - roundedExperience + 1) + roundedExperience;
    }

    @Unique
    private static int calculateEnchantmentMinCost(class_1887 enchantment, int level) {
        // If the enchantment is a curse, don't give any experience
        if (enchantment.method_8195()) {
            return 0;
        }

        // Matches the string from method_8184; any key not listed, including unlisted
        // enchantments, falls through and scores 0.
        switch (enchantment.method_8184()) {
            case "enchantment.minecraft.protection":
                // Linear in level; level 1 gives 1 and level 4 gives 1 + 3 * 11 = 34.
                return 1 + (level - 1) * 11;
            case "enchantment.minecraft.fire_protection":
                return 10 + (level - 1) * 9;
            case "enchantment.minecraft.feather_falling":
                return 5 + (level - 1) * 6;
            case "enchantment.minecraft.blast_protection":
                return 5 + (level - 1) * 8;
            case "enchantment.minecraft.projectile_protection":
                return 3 + (level - 1) * 6;
            case "enchantment.minecraft.respiration":
                return level * 10;
            case "enchantment.minecraft.aqua_affinity":
                // Fixed values like this one ignore level.
                return 1;
            case "enchantment.minecraft.thorns":
                return 10 + (level - 1) * 20;
            case "enchantment.minecraft.depth_strider":
                return level * 10;
            case "enchantment.minecraft.frost_walker":
                return level * 10;
            case "enchantment.minecraft.soul_speed":
                return level * 10;
            case "enchantment.minecraft.sharpness":
                return 1 + (level - 1) * 11;
            case "enchantment.minecraft.smite":
                return 5 + (level - 1) * 8;
            case "enchantment.minecraft.bane_of_arthropods":
                return 5 + (level - 1) * 8;
            case "enchantment.minecraft.knockback":
                return 5 + (level - 1) * 20;
            case "enchantment.minecraft.fire_aspect":
                return 10 + (level - 1) * 20;
            case "enchantment.minecraft.looting":
                return 15 + (level - 1) * 9;
            case "enchantment.minecraft.sweeping":
                return 5 + (level - 1) * 9;
            case "enchantment.minecraft.efficiency":
                return 1 + (level - 1) * 10;
            case "enchantment.minecraft.silk_touch":
                return 15;
            case "enchantment.minecraft.unbreaking":
                return 5 + (level - 1) * 8;
            case "enchantment.minecraft.fortune":
                return 15 + (level - 1) * 9;
            case "enchantment.minecraft.power":
                return 1 + (level - 1) * 10;
            case "enchantment.minecraft.punch":
                return 12 + (level - 1) * 20;
            case "enchantment.minecraft.flame":
                return 20;
            case "enchantment.minecraft.infinity":
                return 20;
            case "enchantment.minecraft.luck_of_the_sea":
                return 15 + (level - 1) * 9;
            case "enchantment.minecraft.lure":
                return 15 + (level - 1) * 9;
            case "enchantment.minecraft.loyalty":
                // Unlike most cases this scales with the full level, so level 1 gives 5 + 7 = 12
                // rather than the base alone.
                return 5 + level * 7;
            case "enchantment.minecraft.impaling":
                return 1 + (level - 1) * 8;
            case "enchantment.minecraft.riptide":
                return 10 + level * 7;
            case "enchantment.minecraft.channeling":
                return 25;
            case "enchantment.minecraft.multishot":
                return 20;
            case "enchantment.minecraft.quick_charge":
                return 12 + (level - 1) * 20;
            case "enchantment.minecraft.piercing":
                return 1 + (level - 1) * 10;
            case "enchantment.minecraft.mending":
                // Level 1 gives 25.
                return level * 25;
        }

        return 0;
    }
}
