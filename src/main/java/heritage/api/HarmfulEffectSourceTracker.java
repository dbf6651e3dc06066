package heritage.api;

import java.util.UUID;

import net.minecraft.class_1291;

/**
 * Remembers, per harmful effect type, the living entity that applied it. Implemented on living
 * entities by mixin/LivingEntityHarmfulEffectSourceMixin and read through
 * DebuffAttributeUtil.getTrackedHarmfulEffectSource.
 */
public interface HarmfulEffectSourceTracker {
    /**
     * UUID of the living source of the last application of this effect, or null when none was
     * recorded.
     */
    UUID heritage$getHarmfulEffectSource(class_1291 effect);
}
