/*
 * Brackets method_16077 with MobLootTalentContext. The head hook either cancels the whole call or
 * opens a context, and the tail hook finishes that context and closes it. Drops are cancelled for
 * necromancer summons, and for player kills whose rewards the curse effects suppress. A cancelled
 * call never reaches the tail, so beginDropLoot runs only on calls that will also reach
 * finishDropLoot and endDropLoot.
 */
package heritage.mixin;

import heritage.enchant.HeritageCurseEffects;
import heritage.entity.NecromancerSummonUtil;
import heritage.talents.one.MobLootTalentContext;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class LivingEntityMobLootTalentMixin {
    @Inject(method = "method_16077", at = @At("HEAD"), cancellable = true)
    private void heritage$beginMobLootTalentContext(class_1282 damageSource, boolean causedByPlayer, CallbackInfo ci) {
        if (NecromancerSummonUtil.isSummon((class_1309) (Object) this)) {
            ci.cancel();
            return;
        }
        if (causedByPlayer && damageSource != null && damageSource.method_5529() instanceof class_3222 player
                && HeritageCurseEffects.shouldSuppressMobRewards(player, ((class_1309) (Object) this).method_5667())) {
            ci.cancel();
            return;
        }
        MobLootTalentContext.beginDropLoot((class_1309) (Object) this, damageSource, causedByPlayer);
    }

    @Inject(method = "method_16077", at = @At("TAIL"))
    private void heritage$endMobLootTalentContext(class_1282 damageSource, boolean causedByPlayer, CallbackInfo ci) {
        class_1309 victim = (class_1309) (Object) this;
        // endDropLoot sits in finally so the context is closed even when finishDropLoot throws.
        try {
            MobLootTalentContext.finishDropLoot(victim);
        } finally {
            MobLootTalentContext.endDropLoot();
        }
    }
}
