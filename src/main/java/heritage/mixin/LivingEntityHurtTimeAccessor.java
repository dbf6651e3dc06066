package heritage.mixin;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1309.class)
public interface LivingEntityHurtTimeAccessor {
    /** Generated setter for field_6235 (the hurt animation ticks). */
    @Accessor("field_6235")
    void heritage$setHurtTime(int ticks);

    /** Generated setter for field_6254 (the length of the hurt animation). */
    @Accessor("field_6254")
    void heritage$setMaxHurtTime(int ticks);
}
