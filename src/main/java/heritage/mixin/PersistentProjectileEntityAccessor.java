/*
 * Mixin accessor that lets other code assign field_7572, the class_1666 pickup type, on any
 * class_1665.
 */
package heritage.mixin;

import net.minecraft.class_1665;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1665.class)
public interface PersistentProjectileEntityAccessor {
    @Accessor("field_7572")
    void heritage$setPickupType(class_1665.class_1666 pickupType);
}
