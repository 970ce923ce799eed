package github.tommonpavou;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import github.tommonpavou.utils.ExperienceTypeManager;
import github.tommonpavou.utils.MendingManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import net.minecraft.class_1282;
import net.minecraft.class_1303;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1526;
import net.minecraft.class_1527;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1914;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2881;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3803;
import net.minecraft.class_3914;
import net.minecraft.class_3988;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/** Each job of the mod, run through its registered mixin on the stand-ins. */
class JobsTest {
    /**
     * One enchantment object is shared by every stack. equip adds it at level 1, and
     * MendingManager finds it by the id minecraft:mending.
     */
    static final class_1887 MENDING = new class_1887("mending", false);

    /**
     * A new world for each test, since JUnit builds a fresh instance for each test method.
     */
    final class_3218 world = new class_3218();

    class_1657 player(double x, double y, double z) {
        class_1657 player = new class_1657(world, x, y, z);
        world.method_8649(player);
        return player;
    }

    /**
     * The stub keeps one stack per slot, so equipping a slot again replaces its earlier stack; the
     * damage is set before the stack is equipped.
     */
    class_1799 equip(class_1309 entity, class_1304 slot, int damage, class_1887... enchantments) {
        class_1799 stack = new class_1799(100);
        for (class_1887 enchantment : enchantments) {
            stack.addEnchantment(enchantment, 1);
        }
        stack.method_7974(damage);
        entity.equipStack(slot, stack);
        return stack;
    }

    /**
     * The mob stands at the origin. The killer is both its attacker and the damage source, so a
     * null killer leaves both empty.
     */
    void kill(class_1657 killer, int experience) {
        class_1309 mob = new class_1309(world, 0, 0, 0);
        mob.experience = experience;
        mob.setAttacker(killer);
        mob.onDeath(new class_1282(killer));
    }

    <T> List<T> all(class_1937 world, Class<T> type) {
        // Filters by isInstance, so subclasses of the type count too.
        return world.entities.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    @Test
    void everyRegisteredMixinIsApplied() {
        // Sorted and free of duplicates, so a mixin that merges several methods or several classes
        // is listed once and order does not matter.
        Set<String> merged = new TreeSet<>();
        // Only these classes are searched, so a mixin merged into any other class would not be
        // seen.
        for (Class<?> target : List.of(class_1799.class, class_1526.class, class_1309.class, class_1303.class,
                class_3803.class, class_1657.class, class_3988.class, class_310.class)) {
            for (Method method : target.getDeclaredMethods()) {
                if (method.isAnnotationPresent(MixinMerged.class)) {
                    merged.add(method.getAnnotation(MixinMerged.class).mixin().replace("github.tommonpavou.mixin.", ""));
                }
            }
        }
        // Exact equality, so one extra or one missing mixin fails the test.
        assertEquals(new TreeSet<>(List.of("DurabilityDecreaseMixin", "EnderDragonDropMixin", "EntityDeathDropMixin",
                "ExperienceOrbMixin", "GrindstoneMixin", "PhaseManagerAccessor", "PlayerEntityDeathDropMixin",
                "VillagerTradeDropMixin", "client.ExampleClientMixin")), merged);
    }

    @Test
    void mobKillGivesTheKillerTheXpLeftAfterMending() {
        class_1657 killer = player(0, 0, 0);
        // Sword damage 4 and 10 XP: Mending takes 4, which leaves the sword at 0 and 6 XP for the
        // killer; no orb is left, because the XP is credited directly.
        class_1799 sword = equip(killer, class_1304.field_6173, 4, MENDING);
        kill(killer, 10);
        assertEquals(0, sword.method_7919());
        assertEquals(6, killer.experience);
        assertEquals(List.of(), all(world, class_1303.class));
    }

    @Test
    void mobKillNearASculkCatalystOrWithoutAPlayerKillerGivesNothing() {
        class_1657 killer = player(0, 0, 0);
        world.setBlockState(new class_2338(6, 6, 0), class_2246.field_37570.method_9564());
        // The first catalyst is about 8.49 blocks from the mob at the origin (6 and 6 apart), and
        // the killer still gets all 10 XP.
        kill(killer, 10);
        assertEquals(10, killer.experience);
        // A catalyst 8 blocks away is close enough to stop the XP, so the second kill adds
        // nothing.
        world.setBlockState(new class_2338(8, 0, 0), class_2246.field_37570.method_9564());
        kill(killer, 10);
        assertEquals(10, killer.experience);
        // With no killer the XP is lost rather than dropped as an orb, as the empty list below
        // shows.
        kill(null, 10);
        assertEquals(10, killer.experience);
        assertEquals(List.of(), all(world, class_1303.class));
    }

    @Test
    void mendingRepairsEquippedMendingItemsInOrderAndReturnsTheRest() {
        class_1657 player = player(0, 0, 0);
        class_1799 plain = equip(player, class_1304.field_6173, 5);
        class_1799 shield = equip(player, class_1304.field_6171, 3, MENDING);
        // Slots iterate main hand then off hand. The plain main-hand item has no Mending and is
        // skipped, so the shield takes 3 of 10 and 7 are returned.
        assertEquals(7, MendingManager.applyMending(player, 10));
        assertEquals(5, plain.method_7919());
        assertEquals(0, shield.method_7919());

        // The sword replaces the plain stack in the main hand and comes first: it takes 4 of 6,
        // and the 2 left repair the shield from 4 to 2.
        class_1799 sword = equip(player, class_1304.field_6173, 4, MENDING);
        shield.method_7974(4);
        assertEquals(0, MendingManager.applyMending(player, 6));
        assertEquals(0, sword.method_7919());
        assertEquals(2, shield.method_7919());
    }

    @Test
    void playerKillGivesTheVictimsXpToTheKillerAndDropsTheInventory() {
        class_1657 killer = player(0, 0, 0);
        class_1657 victim = player(1, 0, 0);
        victim.experience = 30;
        victim.inventory.items.add(new class_1799(0));
        // The killer is named only by the damage source, not by setAttacker.
        victim.onDeath(new class_1282(killer));
        assertEquals(30, killer.experience);
        assertEquals(1, all(world, class_1542.class).size());
        // Expected false, so with XP to pass on, the stub's onDeath must not end with dead set,
        // though its inventory drop happens first.
        assertFalse(victim.dead);
    }

    @Test
    void playerDeathUnderKeepInventoryOrWithoutXpRunsAsUsual() {
        class_1657 killer = player(0, 0, 0);
        class_1657 victim = player(1, 0, 0);
        victim.inventory.items.add(new class_1799(0));
        // With 0 XP nothing is redirected, and the stub's own death runs: it drops the one item
        // and sets dead.
        victim.onDeath(new class_1282(killer));
        assertTrue(victim.dead);
        assertEquals(1, all(world, class_1542.class).size());

        // Turns keepInventory on, so the stub player drops no items and method_6110 reports 0 XP.
        world.method_8450().set(class_1928.field_19389, true);
        class_1657 keeper = player(2, 0, 0);
        keeper.experience = 30;
        keeper.inventory.items.add(new class_1799(0));
        keeper.setAttacker(killer);
        keeper.onDeath(new class_1282(killer));
        assertEquals(0, killer.experience);
        assertEquals(1, keeper.inventory.items.size());
        assertTrue(keeper.dead);
    }

    @Test
    void villagerTradeGivesTheCustomerThreeToSixXpAndTheTradeRuns() {
        class_1657 customer = player(0, 0, 0);
        class_3988 villager = new class_3988(world, 1, 0, 0);
        villager.method_8259(customer);
        class_1914 offer = new class_1914();
        villager.trade(offer);
        // A range rather than one value, since the amount varies from 3 to 6.
        assertTrue(customer.experience >= 3 && customer.experience <= 6, "XP " + customer.experience);
        assertEquals(1, offer.uses);
    }

    @Test
    void orbSpawnGoesToTheNearestLivingNonSpectatorInRange() {
        class_1657 near = player(5, 0, 0);
        class_1657 further = player(10, 0, 0);
        // Only the nearer player, 5 blocks away, gets the 7 XP, and no orb is left in the world.
        class_1303.spawn(world, new class_243(0, 0, 0), 7);
        assertEquals(7, near.experience);
        assertEquals(0, further.experience);
        assertEquals(List.of(), all(world, class_1303.class));
    }

    @Test
    void orbSpawnsWhenOnlySpectatorsTheDeadOrFarPlayersAreAround() {
        player(1, 0, 0).spectator = true;
        player(2, 0, 0).dead = true;
        class_1657 far = player(40, 0, 0);
        // Neither the spectator nor the dead player can take the orb, and a player 40 blocks away
        // is out of range, so the orb stays with its full 7.
        class_1303.spawn(world, new class_243(0, 0, 0), 7);
        assertEquals(0, far.experience);
        assertEquals(7, all(world, class_1303.class).get(0).amount);
    }

    @Test
    void grindingGivesTheNearestPlayerHalfToAllOfTheEnchantingCost() {
        class_1657 user = player(0, 0, 0);
        class_1799 pickaxe = new class_1799(250);
        pickaxe.addEnchantment(new class_1887("efficiency", false), 5);
        pickaxe.addEnchantment(new class_1887("vanishing_curse", true), 1);
        class_3803 grindstone = new class_3803(user.inventory, new class_3914() {});
        class_1799 ground = grindstone.grind(pickaxe, 0, 1);
        assertEquals(List.of("minecraft:vanishing_curse"), ground.method_7921().stream().map(tag -> tag.method_10558("id")).toList());
        // Efficiency V costs 41 at least: ceil(41 / 2) = 21.
        assertTrue(user.experience >= 21 && user.experience <= 42, "XP " + user.experience);

        int experience = user.experience;
        // Grinding the stack used for an empty slot must return that same object and award no XP.
        assertSame(class_1799.field_8037, grindstone.grind(class_1799.field_8037, 0, 1));
        assertEquals(experience, user.experience);
    }

    @Test
    void afterAMainHandRepairOnlyTheNextMainHandLossIsSkipped() {
        class_1657 player = player(0, 0, 0);
        class_1657 other = player(1, 0, 0);
        class_1799 sword = equip(player, class_1304.field_6173, 4, MENDING);
        // The repair from 4 to 0 marks this player for one skipped main-hand loss.
        kill(player, 10);
        // A different player's loss is not skipped (damage 1), and neither is this player's
        // off-hand loss (damage 2).
        sword.method_7970(1, other, class_1304.field_6173);
        sword.method_7970(1, player, class_1304.field_6171);
        assertEquals(2, sword.method_7919());
        // This player's main-hand loss is the skipped one, so damage stays 2.
        sword.method_7970(1, player, class_1304.field_6173);
        assertEquals(2, sword.method_7919());
        // The mark is used up, so the next loss counts: damage becomes 3.
        sword.method_7970(1, player, class_1304.field_6173);
        assertEquals(3, sword.method_7919());
    }

    @Test
    void dyingDragonDropsMarkedOrbsAtItsLastPosition() throws InterruptedException {
        class_3218 firstWorld = new class_3218();
        class_1510 first = new class_1510(firstWorld, 0, 80, 0, new class_2881(false));
        // Neither dragon is added to a world with method_8649. The fight built with true yields
        // ten 50 XP orbs (500), the one with false yields 2400 plus ten 960s (12000).
        class_1510 again = new class_1510(world, 3, 70, 3, new class_2881(true));
        first.phaseManager.setPhase(class_1527.field_7068);
        again.phaseManager.setPhase(class_1527.field_7068);
        // Moved after dying to block (5, 80, -4), because floor(-3.7) is -4, so every orb is
        // expected at 5.5, 80.5, -3.5.
        first.x = 5.2;
        first.z = -3.7;
        // The game spawns a dying dragon's own XP where it is; the mod drops that XP itself.
        class_1657 near = player(3, 70, 10);
        // This 500 XP orb is in block (3, 70, 3), the block of the dying dragon again. It counts
        // as the dragon's own XP, so near, about 6.7 blocks away, must not get it and it must not
        // stay in the world.
        class_1303.spawn(world, new class_243(3.5, 70.2, 3.5), 500);
        // This ordinary orb is 17 blocks from near and is collected by near.
        class_1303.spawn(world, new class_243(20, 70, 10), 7);
        assertEquals(7, near.experience);
        // Nothing drops at once; the orbs come only later, hence the polling.
        assertEquals(List.of(), all(firstWorld, class_1303.class));
        long deadline = System.currentTimeMillis() + 20000;
        // Polls every 200 ms until both worlds hold their full orb count or 20 s pass.
        while (System.currentTimeMillis() < deadline && (all(firstWorld, class_1303.class).size() < 11 || all(world, class_1303.class).size() < 10)) {
            Thread.sleep(200);
        }
        List<class_1303> orbs = all(firstWorld, class_1303.class);
        assertEquals(List.of(2400, 960, 960, 960, 960, 960, 960, 960, 960, 960, 960), orbs.stream().map(orb -> orb.amount).toList());
        for (class_1303 orb : orbs) {
            // Compared as exact doubles, since the centres 5.5, 80.5 and -3.5 are exactly
            // representable.
            assertEquals(List.of(5.5, 80.5, -3.5), List.of(orb.x, orb.y, orb.z));
            assertTrue(ExperienceTypeManager.isExperienceOrbFromEnderDragon(orb));
        }
        assertEquals(List.of(50, 50, 50, 50, 50, 50, 50, 50, 50, 50), all(world, class_1303.class).stream().map(orb -> orb.amount).toList());
    }
}
