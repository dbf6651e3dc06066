/*
 * Defines a flying, fire-immune mob that ignores gravity, hovers and swirls above its target, and
 * shoots magic-damage fireballs on a randomised cooldown. On each server tick it runs, in order,
 * an attack-sound cooldown, periodic self-healing, a damage aura scaled by its missing health, a
 * periodic attempt to set fire around its player target's feet, and then flight and shooting.
 * Incoming damage is refused outright for one tag of sources, cut by 80% for two damage types, and
 * cut by 30% for other sources not in a second tag. Client ticks only add ambient particles.
 */
package heritage.entity.phoenix;

import java.util.List;

import net.minecraft.class_1267;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1545;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_1972;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5425;
import net.minecraft.class_5819;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

public class PhoenixEntity extends class_1545 {
	private static final double MAX_HEALTH = 70.0D;
	private static final float MAGIC_RESISTANCE = 0.80F;
	private static final float PHYSICAL_RESISTANCE = 0.30F;
	private static final float FIREBALL_MAGIC_DAMAGE = 8.0F;
	private static final int FIREBALL_COOLDOWN_TICKS = 45;
	private static final int AURA_INTERVAL_TICKS = 20;
	private static final float AURA_MISSING_HEALTH_DAMAGE = 0.10F;
	private static final float AURA_MAX_MISSING_HEALTH = 65.0F;
	private static final int REGEN_INTERVAL_TICKS = 20;
	private static final float REGEN_PER_SECOND = 5.0F;
	private static final int GROUND_IGNITE_INTERVAL_TICKS = 70;
	private static final double AURA_RADIUS = 5.5D;
	private static final double ATTACK_RANGE = 28.0D;
	private static final int ATTACK_SOUND_COOLDOWN_TICKS = 70;

	/**
	 * The counters start below their full intervals, so the first fireball can come after 35 ticks
	 * and the first ignite attempt after 45.
	 */
	private int fireballCooldown = 35;
	private int auraTicker = AURA_INTERVAL_TICKS;
	private int regenTicker = REGEN_INTERVAL_TICKS;
	private int groundIgniteTicker = 45;
	private int attackSoundCooldown = 0;

	public PhoenixEntity(class_1299<? extends class_1545> entityType, class_1937 world) {
		super(entityType, world);
		this.field_6194 = 30;
		this.method_5875(true);
		this.method_5952(false);
	}

	public static class_5132.class_5133 createAttributes() {
		return class_1588.method_26918()
			.method_26868(class_5134.field_23716, MAX_HEALTH)
			.method_26868(class_5134.field_23719, 0.28D)
			.method_26868(class_5134.field_23717, 36.0D)
			.method_26868(class_5134.field_23724, 4.0D)
			.method_26868(class_5134.field_23718, 0.55D);
	}

	/**
	 * Rejects peaceful difficulty, heights outside 32 to 120, two biomes and two floor blocks. It
	 * then requires air at the spawn block and the block above it, over a solid floor.
	 */
	public static boolean canSpawn(
		class_1299<? extends PhoenixEntity> type,
		class_5425 world,
		class_3730 spawnReason,
		class_2338 pos,
		class_5819 random
	) {
		if (world.method_8407() == class_1267.field_5801) {
			return false;
		}

		if (pos.method_10264() < 32 || pos.method_10264() > 120) {
			return false;
		}

		if (world.method_23753(pos).method_40225(class_1972.field_22076)
			|| world.method_23753(pos).method_40225(class_1972.field_22075)) {
			return false;
		}

		class_2338 floorPos = pos.method_10074();
		class_2680 floorState = world.method_8320(floorPos);
		if (floorState.method_27852(class_2246.field_22090) || floorState.method_27852(class_2246.field_10114)) {
			return false;
		}

		return world.method_8320(pos).method_26215()
			&& world.method_8320(pos.method_10084()).method_26215()
			&& floorState.method_26212(world, floorPos);
	}

	/**
	 * Adds one movement goal, retaliation against whoever hurts it, and then targeting of players
	 * with visibility required.
	 */
	protected void method_5959() {
		this.field_6201.method_6277(1, new class_1347(this));
		this.field_6185.method_6277(1, new class_1399(this));
		this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
	}

	public boolean method_5753() {
		return true;
	}

	@Override
	public void method_5773() {
		super.method_5773();
		this.method_5875(true);
		this.field_6017 = 0.0F;

		if (this.method_37908().field_9236) {
			this.spawnClientParticles();
		}
	}

	@Override
	public void method_5958() {
		super.method_5958();
		this.method_5875(true);
		this.field_6017 = 0.0F;

		if (this.method_37908().field_9236) {
			return;
		}

		this.tickAttackSoundCooldown();
		this.tickRegen();
		this.tickAura();
		this.tickGroundIgniteAbility();
		this.tickFlightAndAttack();
	}

	private void tickAttackSoundCooldown() {
		if (this.attackSoundCooldown > 0) {
			this.attackSoundCooldown--;
		}
	}

	private void tickRegen() {
		// Pre-decrement means that, starting at 20, the heal fires on the 20th call and the
		// counter then resets. It restores 5 health every 20 ticks, skipped when dead or already
		// at full health.
		if (--this.regenTicker > 0) {
			return;
		}

		this.regenTicker = REGEN_INTERVAL_TICKS;
		if (this.method_5805() && this.method_6032() < this.method_6063()) {
			this.method_6025(REGEN_PER_SECOND);
		}
	}

	private void tickAura() {
		if (--this.auraTicker > 0) {
			return;
		}

		this.auraTicker = AURA_INTERVAL_TICKS;

		if (!(this.method_37908() instanceof class_3218 world)) {
			return;
		}

		// Missing health is capped at 65 and scaled by 10%, with a floor of 1. At 30 of 70 health,
		// 40 is missing, so the aura deals 4 damage; at full health it still deals 1.
		float missingHealth = Math.min(AURA_MAX_MISSING_HEALTH, Math.max(0.0F, this.method_6063() - this.method_6032()));
		float damage = Math.max(1.0F, missingHealth * AURA_MISSING_HEALTH_DAMAGE);
		// Players are taken from the bounding box grown by 5.5 on every side, so the area is a
		// box, not a sphere. Dead, creative and spectator players are excluded.
		List<class_1657> players = world.method_8390(
			class_1657.class,
			this.method_5829().method_1014(AURA_RADIUS),
			player -> player.method_5805() && !player.method_7325() && !player.method_7337()
		);

		for (class_1657 player : players) {
			player.method_5643(world.method_48963().method_48831(), damage);
			world.method_14199(
				class_2398.field_11240,
				player.method_23317(),
				player.method_23323(0.55D),
				player.method_23321(),
				10,
				0.35D,
				0.45D,
				0.35D,
				0.02D
			);
		}
	}

	private void tickGroundIgniteAbility() {
		if (--this.groundIgniteTicker > 0) {
			return;
		}

		// The next attempt is set 70 to 104 ticks away before any other check, so an attempt with
		// no valid target still waits a full interval.
		this.groundIgniteTicker = GROUND_IGNITE_INTERVAL_TICKS + this.field_5974.method_43048(35);
		if (!(this.method_37908() instanceof class_3218 world)) {
			return;
		}

		class_1309 target = this.method_5968();
		if (!(target instanceof class_1657 player)
			|| !player.method_5805()
			|| player.method_7325()
			|| player.method_7337()
			|| this.method_5858(player) > class_3532.method_33723(ATTACK_RANGE)
			|| !this.method_6057(player)) {
			return;
		}

		igniteGroundUnderPlayer(world, player);
	}

	private void igniteGroundUnderPlayer(class_3218 world, class_1657 player) {
		class_2338 base = player.method_24515();
		boolean ignited = false;

		// Covers the feet block and its four side neighbours, a plus of five cells, because the
		// Manhattan test drops the four corners.
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				if (Math.abs(dx) + Math.abs(dz) > 1) {
					continue;
				}

				ignited |= tryPlaceFire(world, base.method_10069(dx, 0, dz));
			}
		}

		if (!ignited) {
			// Fall back to the block above the player's feet.
			ignited = tryPlaceFire(world, base.method_10084());
		}

		// Only a successful placement sets the player on fire, shows the particle burst and tries
		// the attack sound.
		if (ignited) {
			player.method_5639(4.0F);
			world.method_14199(
				class_2398.field_11240,
				player.method_23317(),
				player.method_23318() + 0.10D,
				player.method_23321(),
				28,
				0.75D,
				0.08D,
				0.75D,
				0.035D
			);
			this.method_59928();
		}
	}

	private boolean tryPlaceFire(class_3218 world, class_2338 pos) {
		// A cell counts only if it is air and fire's placement rule allows it there, so occupied
		// or unsupported cells are left unchanged.
		if (!world.method_22347(pos)) {
			return false;
		}

		class_2680 fireState = class_2246.field_10036.method_9564();
		if (!fireState.method_26184(world, pos)) {
			return false;
		}

		world.method_8652(pos, fireState, 3);
		return true;
	}

	private void tickFlightAndAttack() {
		class_1309 target = this.method_5968();
		// With no live target it only damps its velocity, so it slows to a drift instead of
		// keeping its last heading.
		if (target == null || !target.method_5805()) {
			this.method_18799(this.method_18798().method_18805(0.82D, 0.72D, 0.82D));
			return;
		}

		this.flyAroundTarget(target);
		this.method_5951(target, 35.0F, 35.0F);

		// The fireball cooldown counts down only while a live target exists. After a shot it
		// resets to 45 to 69 ticks.
		if (this.fireballCooldown > 0) {
			this.fireballCooldown--;
		}

		double distanceSq = this.method_5858(target);
		if (distanceSq <= ATTACK_RANGE * ATTACK_RANGE
			&& this.fireballCooldown <= 0
			&& this.method_6057(target)) {
			this.shootPhoenixFireball(target);
			this.fireballCooldown = FIREBALL_COOLDOWN_TICKS + this.field_5974.method_43048(25);
		}
	}

	private void flyAroundTarget(class_1309 target) {
		// Steers toward a point 3.2 blocks above the target, pulling harder (0.095) beyond 9
		// blocks and gently (0.035) inside that distance, so it closes in and then hovers.
		class_243 targetPos = target.method_19538().method_1031(0.0D, 3.2D, 0.0D);
		class_243 toTarget = targetPos.method_1020(this.method_19538());
		double distance = toTarget.method_1033();
		if (distance <= 0.001D) {
			return;
		}

		class_243 direction = toTarget.method_1029();
		double desiredSpeed = distance > 9.0D ? 0.095D : 0.035D;
		// Sideways is the approach direction crossed with straight up, which gives a horizontal
		// vector perpendicular to the approach, used for the swirl.
		class_243 sideways = direction.method_1036(new class_243(0.0D, 1.0D, 0.0D)).method_1029();
		if (Double.isNaN(sideways.field_1352) || Double.isNaN(sideways.field_1351) || Double.isNaN(sideways.field_1350)) {
			sideways = class_243.field_1353;
		}

		// Adding the entity id to its age shifts the sine phase for each entity, so several
		// phoenixes do not weave in step. The swirl amplitude is 0.028.
		double swirl = Math.sin((this.field_6012 + this.method_5628()) * 0.08D) * 0.028D;
		// Old velocity is damped by 0.82 horizontally and 0.72 vertically before the pull and
		// swirl are added, which bounds the top speed.
		class_243 nextVelocity = this.method_18798().method_18805(0.82D, 0.72D, 0.82D)
			.method_1019(direction.method_1021(desiredSpeed))
			.method_1019(sideways.method_1021(swirl));
		this.method_18799(nextVelocity);
		this.field_6007 = true;
	}

	private void shootPhoenixFireball(class_1309 target) {
		if (!(this.method_37908() instanceof class_3218 world)) {
			return;
		}

		// The fireball starts 0.75 blocks ahead of the eyes along the look vector and is aimed at
		// the target's eyes, at speed 0.85 with spread 0.35.
		class_243 start = this.method_33571().method_1019(this.method_5828(1.0F).method_1021(0.75D));
		class_243 aim = target.method_33571().method_1020(start).method_1029();

		PhoenixFireballEntity projectile = new PhoenixFireballEntity(PhoenixMobRegistry.PHOENIX_FIREBALL, world);
		projectile.method_7432(this);
		projectile.setMagicDamage(FIREBALL_MAGIC_DAMAGE);
		projectile.method_5808(start.field_1352, start.field_1351, start.field_1350, this.method_36454(), this.method_36455());
		projectile.method_7485(aim.field_1352, aim.field_1351, aim.field_1350, 0.85F, 0.35F);
		world.method_8649(projectile);
		this.method_59928();
	}

	protected void method_59928() {
		// Fireballs and ground ignition both call this. The 70-tick cooldown limits how often the
		// sound plays, with pitch between 0.90 and 1.05.
		if (this.attackSoundCooldown > 0 || this.method_37908().field_9236) {
			return;
		}

		this.attackSoundCooldown = ATTACK_SOUND_COOLDOWN_TICKS;
		this.method_37908().method_8396(
			null,
			this.method_24515(),
			PhoenixMobRegistry.PHOENIX_ATTACK_SOUND,
			class_3419.field_15251,
			1.15F,
			0.90F + this.field_5974.method_43057() * 0.15F
		);
	}

	private void spawnClientParticles() {
		if (this.field_5974.method_43048(2) == 0) {
			this.method_37908().method_8406(
				class_2398.field_11240,
				this.method_23317() + (this.field_5974.method_43058() - 0.5D) * this.method_17681() * 1.10D,
				this.method_23318() + this.field_5974.method_43058() * this.method_17682(),
				this.method_23321() + (this.field_5974.method_43058() - 0.5D) * this.method_17681() * 1.10D,
				0.0D,
				0.02D,
				0.0D
			);
		}

		if (this.field_5974.method_43048(4) == 0) {
			this.method_37908().method_8406(
				class_2398.field_22246,
				this.method_23317() + (this.field_5974.method_43058() - 0.5D) * this.method_17681() * 1.30D,
				this.method_23318() + this.field_5974.method_43058() * this.method_17682(),
				this.method_23321() + (this.field_5974.method_43058() - 0.5D) * this.method_17681() * 1.30D,
				0.0D,
				0.015D,
				0.0D
			);
		}
	}

	/**
	 * Returning null here and in method_6011 leaves it without ambient and hurt sounds, so only
	 * death has a sound.
	 */
	protected class_3414 method_5994() {
		return null;
	}

	protected class_3414 method_6011(class_1282 source) {
		return null;
	}

	protected class_3414 method_6002() {
		return PhoenixMobRegistry.PHOENIX_DEATH_SOUND;
	}

	@Override
	public boolean method_5643(class_1282 source, float amount) {
		// Null-source, zero or negative damage skips the resistances and goes straight to the
		// parent.
		if (source == null || amount <= 0.0F) {
			return super.method_5643(source, amount);
		}

		// Sources in this tag are refused outright and deal nothing.
		if (source.method_48789(class_8103.field_42246)) {
			return false;
		}

		// The two listed damage types are cut by 80%, so 10 becomes 2. Any other source not in the
		// second tag is cut by 30%, so 10 becomes 7, while sources in that tag pass unchanged.
		if (source.method_49708(class_8111.field_42349) || source.method_49708(class_8111.field_42329)) {
			amount *= 1.0F - MAGIC_RESISTANCE;
		} else if (!source.method_48789(class_8103.field_42241)) {
			amount *= 1.0F - PHYSICAL_RESISTANCE;
		}

		return super.method_5643(source, amount);
	}

	/**
	 * True only beyond 128 blocks, compared as the squared distance 16384.
	 */
	public boolean method_5974(double distanceSquared) {
		return distanceSquared > class_3532.method_33723(128.0D);
	}
}
