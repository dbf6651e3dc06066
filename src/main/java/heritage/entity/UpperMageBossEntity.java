/*
 * Defines a boss mob that always carries a crystal staff, shows its health on a boss bar to
 * players tracking it, and fires crystal bolts at its target on a per-tick countdown. Once its
 * health falls to 45% of max, it enters an enraged phase that is never cleared. The enraged phase
 * shortens the bolt cooldown, raises bolt damage and speed, and keeps two status effects renewed
 * while health stays that low. On death it drops bonus loot once, and the enraged flag, bolt
 * cooldown and loot flag are saved and loaded with the entity.
 */
package heritage.entity;

import heritage.ModEntities;
import heritage.ModItems;
import heritage.weapon.staff.CrystalBoltEntity;

import net.minecraft.class_1259;
import net.minecraft.class_1266;
import net.minecraft.class_1267;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1564;
import net.minecraft.class_1588;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;
import net.minecraft.class_5819;

public class UpperMageBossEntity extends class_1564 {
	private static final int BASE_BOLT_COOLDOWN = 55;
	private static final int ENRAGED_BOLT_COOLDOWN = 30;
	private static final float BASE_BOLT_DAMAGE = 12.6F;
	/**
	 * Enraged bolts deal 18 damage instead of 12.6 and come every 30 ticks instead of 55.
	 */
	private static final float ENRAGED_BOLT_DAMAGE = 6.0F * 3.0F;
	private final class_3213 bossBar;
	private int boltCooldown = BASE_BOLT_COOLDOWN;
	private boolean enraged = false;
	/**
	 * Guards the bonus drop in method_6078 so it happens at most once, and is saved so that a
	 * reloaded entity keeps it.
	 */
	private boolean bonusLootDropped = false;

	public UpperMageBossEntity(class_1299<? extends UpperMageBossEntity> entityType, class_1937 world) {
		super(entityType, world);
		this.bossBar = new class_3213(
				class_2561.method_43471("entity.heritage.upper_mage_boss"),
				class_1259.class_1260.field_5783,
				class_1259.class_1261.field_5795
		);
		this.field_6194 = 180;
		this.method_5971();
		this.method_5952(false);
	}

	/**
	 * Sets max health 220, movement speed 0.36, follow range 40, armor 10, armor toughness 4 and
	 * knockback resistance 0.7 on top of the base attribute set.
	 */
	public static class_5132.class_5133 createAttributes() {
		return class_1564.method_26912()
				.method_26868(class_5134.field_23716, 220.0D)
				.method_26868(class_5134.field_23719, 0.36D)
				.method_26868(class_5134.field_23717, 40.0D)
				.method_26868(class_5134.field_23724, 10.0D)
				.method_26868(class_5134.field_23725, 4.0D)
				.method_26868(class_5134.field_23718, 0.7D);
	}

	/**
	 * Refuses peaceful difficulty and positions below y 60, then defers to the standard
	 * hostile-mob spawn check.
	 */
	public static boolean canSpawn(class_1299<UpperMageBossEntity> type, class_5425 world, class_3730 spawnReason, class_2338 pos, class_5819 random) {
		return world.method_8407() != class_1267.field_5801
				&& pos.method_10264() >= 60
				&& class_1588.method_20680(type, world, spawnReason, pos, random);
	}

	@Override
	public void method_5958() {
		super.method_5958();

		// Re-equips the staff whenever the main hand is empty, with a zero drop chance so it never
		// drops as equipment.
		if (this.method_6047().method_7960()) {
			this.method_5673(class_1304.field_6173, new class_1799(ModItems.CRYSTAL_STAFF));
			this.method_5946(class_1304.field_6173, 0.0F);
		}

		if (!this.method_37908().field_9236) {
			this.bossBar.method_5408(this.method_6032() / this.method_6063());
			this.bossBar.method_5413(this.method_5476());
		}

		// This runs on every tick while health is at or below 45%, for example 99 of 220. The
		// first call enrages; later calls only renew effects that have lapsed.
		if (this.method_6032() <= this.method_6063() * 0.45F) {
			this.enterEnragedPhase();
		}

		// The countdown runs before the fire check, so resetting it to 55 gives one bolt every 55
		// ticks while all the other conditions hold.
		if (this.boltCooldown > 0) {
			this.boltCooldown--;
		}

		// Fires only at a living, visible target within 18 blocks, compared as the squared
		// distance 324 to avoid a square root.
		if (!this.method_37908().field_9236
				&& this.method_5968() != null
				&& this.method_5968().method_5805()
				&& this.method_6057(this.method_5968())
				&& this.method_5858(this.method_5968()) <= 18.0D * 18.0D
				&& this.boltCooldown <= 0) {
			this.fireCrystalBoltAt(this.method_5968());
			this.boltCooldown = this.enraged ? ENRAGED_BOLT_COOLDOWN : BASE_BOLT_COOLDOWN;
		}
	}

	private void enterEnragedPhase() {
		// Once enraged, each effect is reapplied only after it has run out, so its 200-tick
		// duration is not restarted every tick.
		if (this.enraged) {
			if (!this.method_6059(class_1294.field_5907)) {
				this.method_6092(new class_1293(class_1294.field_5907, 200, 1, false, false));
			}
			if (!this.method_6059(class_1294.field_5904)) {
				this.method_6092(new class_1293(class_1294.field_5904, 200, 0, false, false));
			}
			return;
		}

		this.enraged = true;
		this.method_6092(new class_1293(class_1294.field_5907, 200, 1, false, false));
		this.method_6092(new class_1293(class_1294.field_5904, 200, 0, false, false));
		this.method_5783(class_3417.field_15193, 1.2F, 0.75F);

		if (this.method_37908() instanceof class_3218 serverWorld) {
			serverWorld.method_14199(
					class_2398.field_11215,
					this.method_23317(),
					this.method_23323(0.8D),
					this.method_23321(),
					32,
					0.45D,
					0.6D,
					0.45D,
					0.02D
			);
			serverWorld.method_14199(
					class_2398.field_11249,
					this.method_23317(),
					this.method_23323(0.8D),
					this.method_23321(),
					18,
					0.35D,
					0.45D,
					0.35D,
					0.02D
			);
		}
	}

	private void fireCrystalBoltAt(class_1309 target) {
		if (!(this.method_37908() instanceof class_3218 serverWorld)) {
			return;
		}

		CrystalBoltEntity bolt = new CrystalBoltEntity(ModEntities.CRYSTAL_BOLT, serverWorld);
		bolt.method_7432(this);
		bolt.method_5814(this.method_23317(), this.method_23320() - 0.15D, this.method_23321());
		bolt.setMagicDamage(this.enraged ? ENRAGED_BOLT_DAMAGE : BASE_BOLT_DAMAGE);

		double dx = target.method_23317() - this.method_23317();
		double dz = target.method_23321() - this.method_23321();
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		// Aims at 35% of the target's height and adds a tenth of the horizontal distance to lift
		// the arc. A target 6 blocks across and 8 along is 10 away, so the aim rises by 1 block.
		double dy = target.method_23323(0.35D) - bolt.method_23318() + horizontal * 0.1D;
		// Enraged bolts travel at 1.35 instead of 1.15, and the 0.75 spread is the same in both
		// phases.
		bolt.method_7485(dx, dy, dz, this.enraged ? 1.35F : 1.15F, 0.75F);
		serverWorld.method_8649(bolt);

		this.method_5783(class_3417.field_14858, 1.0F, this.enraged ? 0.85F : 1.0F);
		serverWorld.method_14199(
				class_2398.field_11207,
				this.method_23317(),
				this.method_23320(),
				this.method_23321(),
				8,
				0.12D,
				0.12D,
				0.12D,
				0.02D
		);
	}

	@Override
	public void method_5837(class_3222 player) {
		super.method_5837(player);
		// Players are added and removed as they start and stop tracking the entity, so only
		// players who are tracking it see the boss bar.
		this.bossBar.method_14088(player);
	}

	@Override
	public void method_5742(class_3222 player) {
		super.method_5742(player);
		this.bossBar.method_14089(player);
	}

	@Override
	public void method_5665(class_2561 name) {
		super.method_5665(name);
		this.bossBar.method_5413(this.method_5476());
	}

	@Override
	public void method_6078(class_1282 damageSource) {
		super.method_6078(damageSource);

		// Drops one shard, then 4 to 8 of a vanilla item, because the bound 5 yields 0 to 4. With
		// a 35% chance it also drops another staff.
		if (!this.method_37908().field_9236 && !this.bonusLootDropped) {
			this.bonusLootDropped = true;
			this.method_5775(new class_1799(ModItems.AGHANIM_SHARD));
			this.method_5775(new class_1799(class_1802.field_8687, 4 + this.field_5974.method_43048(5)));
			if (this.field_5974.method_43057() < 0.35F) {
				this.method_5775(new class_1799(ModItems.CRYSTAL_STAFF));
			}
		}
	}

	@Override
	protected void method_5964(class_5819 random, class_1266 localDifficulty) {
		super.method_5964(random, localDifficulty);
		this.method_5673(class_1304.field_6173, new class_1799(ModItems.CRYSTAL_STAFF));
		this.method_5946(class_1304.field_6173, 0.0F);
	}

	@Override
	public void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		nbt.method_10556("UpperMageEnraged", this.enraged);
		nbt.method_10569("UpperMageBoltCooldown", this.boltCooldown);
		nbt.method_10556("UpperMageBonusLootDropped", this.bonusLootDropped);
	}

	@Override
	public void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		this.enraged = nbt.method_10577("UpperMageEnraged");
		// The loaded cooldown is clamped to 0 through 55, so a negative or oversized stored value
		// cannot stall or skip the bolt timer.
		this.boltCooldown = class_3532.method_15340(nbt.method_10550("UpperMageBoltCooldown"), 0, BASE_BOLT_COOLDOWN);
		this.bonusLootDropped = nbt.method_10577("UpperMageBonusLootDropped");
		this.bossBar.method_5413(this.method_5476());
	}
}
