package heritage.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1297.class)
public interface EntityDamageCooldownAccessor {
    /**
     * Generated setter for field_6008 (the ticks during which a new hit is reduced); callers set
     * it to 0 so a bonus hit lands right after another.
     */
    @Accessor("field_6008")
    void heritage$setTimeUntilRegen(int ticks);
}
