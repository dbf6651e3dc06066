package heritage.mixin;

import heritage.api.HarmfulEffectSourceTracker;
import heritage.rpg.DebuffAttributeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Effects added with a source (method_37222): a harmful one is rescaled by the source's outgoing
 * debuff duration and this entity's effect resistance, and the living source of every harmful
 * effect that lands is remembered for DebuffAttributeUtil.getTrackedHarmfulEffectSource.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityHarmfulEffectSourceMixin implements HarmfulEffectSourceTracker {

    /**
     * Effect type to the UUID of the living entity that last applied it. Kept in memory only.
     */
    @Unique
    private final Map<class_1291, UUID> heritage$harmfulEffectSources = new HashMap<>();

    @Override
    public UUID heritage$getHarmfulEffectSource(class_1291 effect) {
        return this.heritage$harmfulEffectSources.get(effect);
    }

    /**
     * Without a source (method_6092 passes null) the instance is left as it is, so refreshes the
     * mod makes with exact durations are not rescaled.
     */
    @ModifyVariable(method = "method_37222", at = @At("HEAD"), argsOnly = true)
    private class_1293 heritage$scaleOutgoingHarmfulEffect(class_1293 effect, class_1293 originalEffect, class_1297 source) {
        if (source == null) {
            return effect;
        }
        class_1309 self = (class_1309) (Object) this;
        return DebuffAttributeUtil.scaleOutgoingHarmfulEffect(
                DebuffAttributeUtil.resolveLivingEffectSource(source), self, effect);
    }

    /**
     * Only an effect that was added or upgraded counts. A harmful effect applied without a living
     * source clears the earlier record, so damage is never credited to a stale source.
     */
    @Inject(method = "method_37222", at = @At("RETURN"))
    private void heritage$recordHarmfulEffectSource(class_1293 effect, class_1297 source, CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValueZ() || !DebuffAttributeUtil.isHarmful(effect)) {
            return;
        }
        class_1291 type = effect.method_5579().comp_349();
        class_1309 livingSource = DebuffAttributeUtil.resolveLivingEffectSource(source);
        if (livingSource != null) {
            this.heritage$harmfulEffectSources.put(type, livingSource.method_5667());
        } else {
            this.heritage$harmfulEffectSources.remove(type);
        }
    }
}
