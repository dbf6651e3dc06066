/*
 * Adds exorcist passives to method_7324 for class_3222 players hitting a class_1309. The attack
 * charge is sampled at the head; then the wrapped method_5643 call runs unchanged, and only when
 * it returns true can the magic mark and the shard passive trigger.
 */
package heritage.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import heritage.rpg.RpgAbilityBlock;
import heritage.rpg.RpgData;
import heritage.rpg.RpgStarGate;
import heritage.rpg.abilities.exorcist.ExorcistPassiveMark;
import heritage.rpg.abilities.exorcist.ExorcistShardPassive;
import heritage.rpg.data.PlayerRpgData;
import heritage.util.FriendlyFireUtil;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerEntityExorcistPassiveMixin {
    /**
     * The attack's charge, read at the start of method_7324: by the damage call it has already
     * been reset for the next swing.
     */
    @Unique
    private float heritage$attackChargeBeforeHit;

    @Inject(method = "method_7324", at = @At("HEAD"))
    private void heritage$sampleAttackCharge(class_1297 target, CallbackInfo ci) {
        this.heritage$attackChargeBeforeHit = ((class_1657) (Object) this).method_7261(0.5f);
    }

    @WrapOperation(
        method = "method_7324",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_1297;method_5643(Lnet/minecraft/class_1282;F)Z"
        )
    )
    private boolean heritage$exorcistPassiveMark(class_1297 target, class_1282 source, float amount, Operation<Boolean> original) {
        // Attackers that are not class_3222, non-living targets and protected targets all pass
        // straight through with no passive.
        if (!((Object) this instanceof class_3222 player) || !(target instanceof class_1309 livingTarget)) {
            return original.call(target, source, amount);
        }
        if (FriendlyFireUtil.isProtected(player, livingTarget)) {
            return original.call(target, source, amount);
        }

        // Sampled at the start of the attack so tryProc sees the value from before the hit; 0.9
        // or more counts as fully charged.
        boolean fullyChargedAttack = this.heritage$attackChargeBeforeHit >= 0.9f;
        boolean didDamage = original.call(target, source, amount);
        // A failed hit returns before any passive, so neither effect triggers on a miss.
        if (!didDamage) {
            return false;
        }

        // Blocked passives skip both effects; the need for 2 stars gates only the mark, while the
        // shard needs just the class and its unlock.
        if (!RpgAbilityBlock.isPassiveAbilitiesBlocked(player)) {
            PlayerRpgData data = RpgData.get(player);
            if ("exorcist".equals(data.getClassId())) {
                if (RpgStarGate.hasStars(player, 2)) {
                    // The rank is clamped into 0–5, so a rank of 8 gives 5, and a rank of 0 gives
                    // no mark.
                    int magicMarkLevel = Math.min(5, Math.max(0, data.getRank("heritage:exorcist_magic_mark")));
                    if (magicMarkLevel > 0) {
                        // Passes the requested amount, clamped at 0, not the damage the target
                        // actually took.
                        ExorcistPassiveMark.onSuccessfulHit(player, livingTarget, magicMarkLevel, Math.max(0.0f, amount), false);
                    }
                }
                if (data.isExorcistShardUnlocked()) {
                    ExorcistShardPassive.tryProc(player, livingTarget, fullyChargedAttack);
                }
            }
        }

        // Reached only after the call returned true, so returning true matches the original
        // result.
        return true;
    }
}
