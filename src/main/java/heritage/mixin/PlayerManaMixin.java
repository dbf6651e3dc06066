/*
 * Adds per-player mana and max mana, both starting at 15, with the ManaAccess operations on them
 * and saving and loading in a nested "heritage_mana" compound. Setters keep mana within
 * 0..maxMana, and each change goes through heritage$sync.
 */
package heritage.mixin;

import heritage.mana.ManaAccess;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerManaMixin implements ManaAccess {

	@Unique
	private float heritage$mana = 15f;

	@Unique
	private float heritage$maxMana = 15f;

	@Override
	public float heritage$getMana() {
		return this.heritage$mana;
	}

	@Override
	public float heritage$getMaxMana() {
		return this.heritage$maxMana;
	}

	@Override
	public void heritage$setMana(float value) {
		// With max 15, setMana(20) gives 15 and addMana(-20) from 5 gives 0.
		this.heritage$mana = Math.max(0f, Math.min(value, this.heritage$maxMana));
		this.heritage$sync();
	}

	@Override
	public void heritage$addMana(float delta) {
		this.heritage$setMana(this.heritage$mana + delta);
	}

	@Override
	public void heritage$setMaxMana(float value) {
		this.heritage$maxMana = Math.max(0f, value);
		if (this.heritage$mana > this.heritage$maxMana) {
			this.heritage$mana = this.heritage$maxMana;
		}
		this.heritage$sync();
	}

	@Override
	public boolean heritage$trySpend(int cost) {
		if (cost <= 0) {
			return true;
		}
		class_1657 self = (class_1657) (Object) this;
		// When method_7337 is true the spend succeeds without taking any mana.
		if (self.method_7337()) {
			return true;
		}
		// Небольшой epsilon, чтобы дробные значения маны не отклоняли трату.
		if (this.heritage$mana + 0.0001f < cost) {
			// With 4.99995 mana a cost of 5 still passes because 4.99995 + 0.0001 reaches 5; with
			// 4.9 it fails and nothing is taken.
			return false;
		}
		this.heritage$mana -= cost;
		this.heritage$sync();
		return true;
	}

	@Override
	public void heritage$sync() {
	}

	@Inject(method = "method_5652", at = @At("TAIL"))
	private void heritage$writeMana(net.minecraft.class_2487 nbt, CallbackInfo ci) {
		net.minecraft.class_2487 mana = new net.minecraft.class_2487();
		// These key names must match the ones read in heritage$readMana.
		mana.method_10548("mana", this.heritage$mana);
		mana.method_10548("maxMana", this.heritage$maxMana);
		nbt.method_10566("heritage_mana", mana);
	}

	@Inject(method = "method_5749", at = @At("TAIL"))
	private void heritage$readMana(net.minecraft.class_2487 nbt, CallbackInfo ci) {
		if (!nbt.method_10545("heritage_mana")) {
			return;
		}
		net.minecraft.class_2487 mana = nbt.method_10562("heritage_mana");
		this.heritage$maxMana = Math.max(0f, mana.method_10583("maxMana"));
		this.heritage$mana = Math.max(0f, Math.min(mana.method_10583("mana"), this.heritage$maxMana));
		// Mana was already clamped against the stored max, so a saved max of 0 with mana 7 loads
		// as mana 0 and max 15.
		if (this.heritage$maxMana <= 0f) {
			this.heritage$maxMana = 15f;
		}
	}
}
