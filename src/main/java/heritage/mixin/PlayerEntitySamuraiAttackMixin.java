/*
 * Wraps the damage call inside class_1657's method_7324 so that a class_3222 samurai with ranks in
 * echo strikes or critical mark triggers follow-up effects after a landed melee hit. A chain of
 * guards passes the call through untouched for other players, non-living targets, protected pairs,
 * a suppressed context or blocked passives, other classes and zero ranks. Only after the original
 * call returns true are the critical-mark passive and the echo-strike scheduler notified, with the
 * mark flag taken from SamuraiDamageContext.
 */
package heritage.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import heritage.rpg.RpgAbilityBlock;
import heritage.rpg.RpgData;
import heritage.rpg.abilities.samurai.SamuraiCriticalMarkPassive;
import heritage.rpg.abilities.samurai.SamuraiDamageContext;
import heritage.rpg.abilities.samurai.SamuraiEchoStrikeScheduler;
import heritage.rpg.data.PlayerRpgData;
import heritage.util.FriendlyFireUtil;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1657.class)
public abstract class PlayerEntitySamuraiAttackMixin {

	@WrapOperation(method = "method_7324", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;method_5643(Lnet/minecraft/class_1282;F)Z"))
	private boolean heritage$samuraiMeleeEffects(
			class_1297 target,
			class_1282 source,
			float amount,
			Operation<Boolean> original) {
		if (!((Object) this instanceof class_3222 player) || !(target instanceof class_1309 livingTarget)) {
			return original.call(target, source, amount);
		}
		if (FriendlyFireUtil.isProtected(player, livingTarget)) {
			return original.call(target, source, amount);
		}
		if (SamuraiDamageContext.isSuppressed() || RpgAbilityBlock.isPassiveAbilitiesBlocked(player)) {
			return original.call(target, source, amount);
		}

		PlayerRpgData data = RpgData.get(player);
		if (!"samurai".equals(data.getClassId())) {
			return original.call(target, source, amount);
		}

		// Ranks are clamped to 0..5, so a stored 7 reads as 5 and -1 as 0; here they only decide
		// whether either skill is learned at all.
		int echoRank = Math.min(5, Math.max(0, data.getRank("heritage:samurai_echo_strikes")));
		int markRank = Math.min(5, Math.max(0, data.getRank("heritage:samurai_critical_mark")));
		boolean hasAnySamuraiCombat = echoRank > 0 || markRank > 0;
		if (!hasAnySamuraiCombat) {
			return original.call(target, source, amount);
		}

		boolean didDamage = original.call(target, source, amount);
		if (!didDamage) {
			// The flag is taken on a failed hit too and its result thrown away, so the context is
			// consumed the same way whether or not damage landed.
			SamuraiDamageContext.consumeMeleeMarkConsumed();
			return false;
		}

		boolean consumedMark = SamuraiDamageContext.consumeMeleeMarkConsumed();
		SamuraiCriticalMarkPassive.afterSuccessfulMeleeAttack(player, livingTarget, consumedMark);
		// Echo strikes are scheduled from the amount that was passed into the wrapped call.
		SamuraiEchoStrikeScheduler.onSuccessfulMeleeAttack(player, livingTarget, amount);
		return true;
	}
}
