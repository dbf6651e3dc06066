/*
 * Adjusts damage taken by class_1309 when the attacking player holds a SpiritSpearItem. The HEAD
 * hook raises the second combo strike by 20%. The RETURN hook runs only on a hit that landed: it
 * burns target mana, schedules delayed magic damage on the third strike and then records the hit.
 * Both hooks read the combo before it is updated, so the record call must stay last.
 */
package heritage.mixin.spirit_spear;

import heritage.weapon.WeaponMeleePassiveHooks;
import heritage.weapon.spirit_spear.SpiritSpearDelayedHit;
import heritage.weapon.spirit_spear.SpiritSpearItem;
import heritage.weapon.spirit_spear.SpiritSpearManaCompat;
import heritage.weapon.spirit_spear.SpiritSpearState;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.class_5134;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntitySpiritSpearDamageMixin {

	@ModifyVariable(method = "method_5643", at = @At("HEAD"), argsOnly = true)
	private float heritage$modifySpiritSpearComboDamage(float amount, class_1282 source) {
		// While weapon passives are suppressed, neither the amount nor the combo state is touched.
		if (WeaponMeleePassiveHooks.areWeaponPassivesSuppressed()) {
			return amount;
		}
		if (!(source.method_5529() instanceof class_1657 player)) {
			return amount;
		}
		if (!(player.method_6047().method_7909() instanceof SpiritSpearItem)) {
			return amount;
		}

		long now = player.method_37908().method_8510();
		// Проверяем вторую атаку ДО записи текущего попадания в комбо.
		if (SpiritSpearState.isSecondStrike(player, now)) {
			// For example, 10 incoming damage becomes 12.
			return amount * 1.2f;
		}
		return amount;
	}

	@Inject(method = "method_5643", at = @At("RETURN"))
	private void heritage$afterSpiritSpearHit(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
		if (WeaponMeleePassiveHooks.areWeaponPassivesSuppressed()) {
			return;
		}
		// Hits that return false neither cost mana nor advance the combo.
		if (!cir.getReturnValue()) {
			return;
		}

		if (!(source.method_5529() instanceof class_1657 player)) {
			return;
		}
		if (!(player.method_6047().method_7909() instanceof SpiritSpearItem)) {
			return;
		}

		class_1309 target = (class_1309) (Object) this;
		long now = player.method_37908().method_8510();

		// Каждое попадание Духовным копьем съедает 1 маны.
		SpiritSpearManaCompat.burnMana(target, 1f);

		// На третьей атаке назначаем отложенный магический урон по цели.
		if (SpiritSpearState.isThirdStrike(player, now) && player.method_37908() instanceof class_3218 world) {
			// Используем базовый атрибут урона игрока, а не финальный amount.
			float baseAttackDamage = (float) player.method_45325(class_5134.field_23721);
			// A base attack attribute of 8 gives 5.2 magic damage, passed with 6 as the delay
			// argument; scheduling happens only when the world is a class_3218.
			float magicDamage = baseAttackDamage * 0.65f;
			SpiritSpearDelayedHit.schedule(world, target, player, magicDamage, 6);
		}

		// Обновляем счетчик комбо после успешного удара.
		SpiritSpearState.recordSuccessfulMeleeHit(player, now);
	}
}
