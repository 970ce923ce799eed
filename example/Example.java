// Plays the game's part in each of the mod's jobs, on the stand-ins, and prints what came of it.
// Started with the loader stand-in as a Java agent, so the mod's mixins apply as in the game.

import java.util.stream.Collectors;

import net.minecraft.class_1282;
import net.minecraft.class_1303;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1527;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1914;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2881;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3803;
import net.minecraft.class_3914;
import net.minecraft.class_3988;

/**
 * Runs the scenarios one after another in a single world, so entities and orbs left by earlier
 * steps stay in world.entities and every later print counts them again.
 */
public class Example {
    static final class_3218 world = new class_3218();

    public static void main(String[] args) throws Exception {
        new class_310().method_1514();
        class_1657 steve = player(0, 64, 0);
        class_1799 sword = new class_1799(100);
        sword.addEnchantment(new class_1887("mending", false), 1);
        // Damage 4 against the zombie's 10 XP: MendingManager repairs min(10, 4) = 4 points and
        // leaves 6 for steve. Because the sword is the main-hand item, it also sets
        // ItemDurabilityBuffer.targetPlayer to steve.
        sword.method_7974(4);
        steve.equipStack(class_1304.field_6173, sword);

        class_1309 zombie = mob(2, 64, 0, 10);
        zombie.setAttacker(steve);
        zombie.onDeath(new class_1282(steve));
        print("Mob killed: 10 XP, sword damage 4", steve, sword);

        // Because of that mark, JobsTest expects this first main-hand hit to be skipped, so damage
        // should stay 0 here and rise to 1 on the next hit.
        sword.method_7970(1, steve, class_1304.field_6173);
        System.out.println("Hit after the repair: sword damage " + sword.method_7919());
        sword.method_7970(1, steve, class_1304.field_6173);
        System.out.println("Next hit: sword damage " + sword.method_7919());

        world.setBlockState(new class_2338(10, 64, 0), class_2246.field_37570.method_9564());
        // The spider at x = 4 is 6 blocks from the catalyst at x = 10. In JobsTest a catalyst 8
        // blocks from a kill keeps the XP from the killer and one about 8.49 away does not, so
        // steve should gain nothing here.
        class_1309 spider = mob(4, 64, 0, 5);
        spider.setAttacker(steve);
        spider.onDeath(new class_1282(steve));
        print("Mob killed 6 blocks from a sculk catalyst: 5 XP", steve, sword);

        class_3988 villager = new class_3988(world, 1, 64, 1);
        // method_8259 names steve as the villager's customer before the trade. JobsTest expects
        // that player to get 3 to 6 XP and the offer's uses to reach 1.
        villager.method_8259(steve);
        class_1914 offer = new class_1914();
        villager.trade(offer);
        print("Villager trade (offer used " + offer.uses + " times)", steve, sword);

        class_1303.spawn(world, new class_243(20, 64, 0), 7);
        print("7 XP orb spawned 20 blocks away", steve, sword);

        class_1799 pickaxe = new class_1799(250);
        pickaxe.addEnchantment(new class_1887("efficiency", false), 5);
        pickaxe.addEnchantment(new class_1887("vanishing_curse", true), 1);
        // JobsTest expects only the curse to survive, so the printed count should be 1, and it
        // expects steve to get 21 to 42 XP from the Efficiency V cost.
        class_1799 ground = new class_3803(steve.inventory, new class_3914() {}).grind(pickaxe, 0, 1);
        print("Ground an Efficiency V pickaxe (enchantments left: " + ground.method_7921().size() + ")", steve, sword);

        class_1657 alex = player(3, 64, 0);
        alex.experience = 30;
        alex.inventory.items.add(new class_1799(0));
        // alex names steve only through the damage source. JobsTest expects the 30 XP to go
        // straight to the killer, one dropped item, and dead to stay false.
        alex.onDeath(new class_1282(steve));
        print("Killed a player with 30 XP (victim dead: " + alex.dead + ", items on the ground: "
                + world.entities.stream().filter(e -> e instanceof class_1542).count() + ")", steve, sword);

        class_1510 dragon = new class_1510(world, 0, 80, 0, new class_2881(false));
        world.method_8649(dragon);
        dragon.phaseManager.setPhase(class_1527.field_7068);
        // Moved after the phase change, because the orbs land centred in the block the dragon is
        // in when they drop; JobsTest checks this with x = 5.2 giving 5.5.
        dragon.x = 5;
        System.out.println("The dragon is dying; its orbs drop in about 12 s...");
        // A second past the 12 s the message states, where JobsTest instead polls for up to 20 s.
        Thread.sleep(13000);
        System.out.println("Dragon orbs: " + world.entities.stream().filter(e -> e instanceof class_1303)
                .map(e -> ((class_1303) e).amount + " at " + e.x + "," + e.y + "," + e.z).collect(Collectors.joining("; ")));
        System.exit(0);
    }

    static class_1657 player(double x, double y, double z) {
        class_1657 player = new class_1657(world, x, y, z);
        world.method_8649(player);
        return player;
    }

    /**
     * The stub's dropXp spawns an orb of this amount on death, and only when the amount is above
     * 0.
     */
    static class_1309 mob(double x, double y, double z, int experience) {
        class_1309 mob = new class_1309(world, x, y, z);
        mob.experience = experience;
        world.method_8649(mob);
        return mob;
    }

    static void print(String what, class_1657 player, class_1799 sword) {
        long orbs = world.entities.stream().filter(e -> e instanceof class_1303).count();
        System.out.println(what + ": player XP " + player.experience + ", sword damage " + sword.method_7919() + ", orbs " + orbs);
    }
}
