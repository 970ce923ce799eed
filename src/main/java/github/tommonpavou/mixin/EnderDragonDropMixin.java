/*
 * Hooks class_1526.setPhase so that, when the dragon enters phase class_1527.field_7068, its
 * experience is dropped as fixed-size orbs at its last tracked position. A background thread
 * samples the dragon's position about every 100 ms for roughly 12 seconds. It hands each read to
 * the server's executor, then calls dropXP, which also queues the orb creation on the server. The
 * dragon is flagged as dying in ExperienceTypeManager from the phase change until the drop. Each
 * spawned orb is marked both through EnderDragonExperienceOrb and in ExperienceTypeManager.
 */
package github.tommonpavou.mixin;

import github.tommonpavou.interfaces.EnderDragonExperienceOrb;
import github.tommonpavou.utils.ExperienceTypeManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.class_1303;
import net.minecraft.class_1510;
import net.minecraft.class_1526;
import net.minecraft.class_1527;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1526.class)
public class EnderDragonDropMixin {

    @Inject(method = "setPhase", at = @At("HEAD"))
    private void onDragonPhaseSet(class_1527<?> phaseType, CallbackInfo ci) {
        class_1510 dragon = ((PhaseManagerAccessor) this).getDragon();
        
        // setPhase runs on every phase change; tracking starts only for field_7068 on a world
        // whose method_8608 is false, and the cast below relies on that world being a class_3218.
        if (phaseType == class_1527.field_7068 && !dragon.method_37908().method_8608()) {
            class_3218 world = (class_3218) dragon.method_37908();
            // Atomic holders because this method, the tracking thread and the server executor all
            // touch these values.
            AtomicBoolean xpDropped = new AtomicBoolean(false);
            // Seeded with the current position so a drop has a target even if no queued read has
            // run yet.
            AtomicReference<class_2338> lastKnownPosition = new AtomicReference<>(dragon.method_24515());
            // Set before the thread starts and cleared only after the drop, so an interrupted
            // thread leaves the flag set.
            ExperienceTypeManager.setEnderDragonDying(dragon, true);

            // Track the dragon's position during its death phase, then drop the experience where it was last seen
            new Thread(() -> {
                try {
                    // 120 passes of 100 ms give about 12 seconds; each read is only queued, so the
                    // position used afterwards is the latest read the server has already run.
                    for (int i = 0; i < 120; i++) {
                        Thread.sleep(100);
                        
                        if (xpDropped.get()) {
                            return;
                        }
                        
                        // Read on the server thread, which is the one that moves the dragon.
                        world.method_8503().execute(() -> lastKnownPosition.set(dragon.method_24515()));
                    }
                    
                    class_2338 finalPosition = lastKnownPosition.get();
                    // A last position with x and z both 0 adds a further 4.5 second wait before
                    // dropping.
                    if (finalPosition.method_10263() == 0 && finalPosition.method_10260() == 0) {
                        Thread.sleep(4500);
                    }
                    
                    if (!xpDropped.get()) {
                        dropXP(world, lastKnownPosition.get(), dragon);
                        xpDropped.set(true);
                        ExperienceTypeManager.setEnderDragonDying(dragon, false);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    private void dropXP(class_3218 world, class_2338 position, class_1510 dragon) {
        // The total is 500 when method_6829().method_12536() is true and 12000 otherwise; the orb
        // sizes below add up exactly to it.
        int xpAmount = dragon.method_6829().method_12536() ? 500 : 12000;
        // Centres the drop in the block: position (10, 64, -3) becomes (10.5, 64.5, -2.5).
        class_243 dropPosition = new class_243(position.method_10263() + 0.5, position.method_10264() + 0.5, position.method_10260() + 0.5);

        // Queued on the server executor because dropXP is called from the tracking thread, not the
        // server thread.
        world.method_8503().execute(() -> {
            // 12000 splits as one 2400 orb plus ten 960 orbs (2400 + 9600).
            if (xpAmount == 12000) {
                class_1303 xpOrb2400 = new class_1303(world, dropPosition.field_1352, dropPosition.field_1351, dropPosition.field_1350, 2400);
                ((EnderDragonExperienceOrb) xpOrb2400).setFromEnderDragon(true);
                ExperienceTypeManager.setExperienceOrbFromEnderDragon(xpOrb2400, true);
                world.method_8649(xpOrb2400);

                for (int i = 0; i < 10; i++) {
                    class_1303 xpOrb960 = new class_1303(world, dropPosition.field_1352, dropPosition.field_1351, dropPosition.field_1350, 960);
                    ((EnderDragonExperienceOrb) xpOrb960).setFromEnderDragon(true);
                    ExperienceTypeManager.setExperienceOrbFromEnderDragon(xpOrb960, true);
                    world.method_8649(xpOrb960);
                }
            } else {
                // 500 splits as ten 50 orbs.
                for (int i = 0; i < 10; i++) {
                    class_1303 xpOrb50 = new class_1303(world, dropPosition.field_1352, dropPosition.field_1351, dropPosition.field_1350, 50);
                    ((EnderDragonExperienceOrb) xpOrb50).setFromEnderDragon(true);
                    ExperienceTypeManager.setExperienceOrbFromEnderDragon(xpOrb50, true);
                    world.method_8649(xpOrb50);
                }
            }
        });
    }
}
