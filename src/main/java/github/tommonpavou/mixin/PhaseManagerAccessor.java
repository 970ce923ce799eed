/*
 * Exposes class_1526's field named dragon as a getter, which EnderDragonDropMixin reaches by
 * casting.
 */
package github.tommonpavou.mixin;

import net.minecraft.class_1510;
import net.minecraft.class_1526;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1526.class)
public interface PhaseManagerAccessor {
    @Accessor("dragon")
    class_1510 getDragon();
}
