/*
 * Puts a curse on the living enemy the caster looks at, cuts the healing that enemy gets, and
 * while the curse lasts turns the caster's weapon damage into whole "fate" stacks every 20 ticks.
 * When the target's health falls to its stack count or below, it is frozen, sunk into the ground
 * over 24 ticks and then killed. Per-target state sits in static maps keyed by UUID, and the
 * server-end tick hook that init() registers drives it. tickFates runs before tickExecutions on
 * each tick. The HEALER_SHADOW status effect mirrors the state, and a thread-local flag marks
 * removals this class makes itself, so other removals can be refused.
 */
package heritage.rpg.abilities.healer;

import heritage.ModEffects;
import heritage.astral_armor.AstralArmorEvents;
import heritage.mixin.EntityDamageCooldownAccessor;
import heritage.mixin.LivingEntityHurtTimeAccessor;
import heritage.rpg.DamageUtil;
import heritage.rpg.RpgAbilityBlock;
import heritage.rpg.RpgData;
import heritage.rpg.WeaponDamageAttributeUtil;
import heritage.rpg.abilities.archer.ArcherCombatUtil;
import heritage.talents.one.OneTalentBonuses;
import heritage.util.FriendlyFireUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3966;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

public final class HealerShadowCurseAbility {
	private static final double RANGE = 6.0D;
	private static final int CURSE_DURATION_TICKS = 120;
	private static final int FATE_DURATION_TICKS = 400;
	private static final int STACK_INTERVAL_TICKS = 20;
	private static final int EXECUTE_SEQUENCE_TICKS = 24;

	/**
	 * Every per-rank table is indexed by the rank after clampRank, so index 0 is never read and
	 * index 1 to 5 hold the five ranks.
	 */
	private static final double[] MELEE_FATE_RATIO = {0.0D, 0.060D, 0.0750D, 0.090D, 0.105D, 0.120D};
	private static final double[] RANGED_FATE_RATIO = {0.0D, 0.040D, 0.0525D, 0.065D, 0.0775D, 0.090D};
	private static final double[] HEALING_REDUCTION = {0.0D, 0.20D, 0.25D, 0.30D, 0.35D, 0.40D};
	private static final double[] SHARD_MAX_HEALTH_FATE_RATIO = {0.0D, 0.010D, 0.0115D, 0.013D, 0.0145D, 0.016D};
	/**
	 * The stack cap is this share of the target's max health, so 40 max health caps fate at 10
	 * stacks.
	 */
	private static final double MAX_FATE_HEALTH_RATIO = 0.25D;

	private static final int[] COOLDOWN_TICKS = {0, 400, 385, 370, 355, 340};
	private static final int[] MANA_COST = {0, 17, 18, 19, 20, 21};

	private static final class_2390 FATE_DUST = new class_2390(new Vector3f(0.47F, 0.15F, 0.72F), 1.2F);
	private static final class_2390 EXECUTE_DUST = new class_2390(new Vector3f(0.92F, 0.22F, 0.98F), 1.4F);
	private static final class_2390 ABYSS_DUST = new class_2390(new Vector3f(0.12F, 0.03F, 0.18F), 1.35F);

	/**
	 * Holds at most one curse per target. A recast overwrites the owner and rank but keeps stacks
	 * and remainders.
	 */
	private static final Map<UUID, FateState> FATES = new HashMap<>();
	/**
	 * Holds targets whose execution sequence is running; each entry leaves this map in the same
	 * step as it leaves EXECUTING.
	 */
	private static final Map<UUID, ExecutionState> EXECUTIONS = new HashMap<>();
	/**
	 * Blocks tryExecute from starting a second sequence for a target while one is running, even if
	 * cast puts a new FATES entry on that target meanwhile.
	 */
	private static final Set<UUID> EXECUTING = new HashSet<>();
	/**
	 * Is TRUE only inside removeStatusEffect and is reset in a finally block, so a failed removal
	 * can't leave the flag set.
	 */
	private static final ThreadLocal<Boolean> INTERNAL_SHADOW_REMOVAL = ThreadLocal.withInitial(() -> Boolean.FALSE);
	private static boolean initDone = false;

	private HealerShadowCurseAbility() {
	}

	public static void init() {
		// Makes a second call a no-op, so the tick handler is never registered twice and can't run
		// twice per tick.
		if (initDone) {
			return;
		}
		initDone = true;
		ServerTickEvents.END_SERVER_TICK.register(HealerShadowCurseAbility::tick);
	}

	public static int getCooldownTicks(int rank) {
		return COOLDOWN_TICKS[clampRank(rank)];
	}

	public static boolean shouldBlockExternalShadowRemoval(class_6880<class_1291> effect) {
		// Compares the registry entry by reference and refuses every HEALER_SHADOW removal except
		// one made through removeStatusEffect.
		return effect == ModEffects.HEALER_SHADOW && !Boolean.TRUE.equals(INTERNAL_SHADOW_REMOVAL.get());
	}

	public static boolean isInternalShadowRemoval() {
		return Boolean.TRUE.equals(INTERNAL_SHADOW_REMOVAL.get());
	}

	public static int getManaCost(int rank) {
		return MANA_COST[clampRank(rank)];
	}

	/**
	 * Returns false only when no enemy is in the look ray. Both paths that find a target return
	 * true, including the one where astral armor ignores the skill and no state is stored.
	 */
	public static boolean cast(class_3222 caster, int rank) {
		rank = clampRank(rank);
		class_1309 target = getEnemyLookTarget(caster, RANGE);
		if (target == null) {
			return false;
		}

		class_3218 world = caster.method_51469();
		if (AstralArmorEvents.tryIgnoreDirectedSkill(target)) {
			spawnApplyFx(world, caster, target);
			OneTalentBonuses.onSkillUsed(caster);
			return true;
		}

		String worldKey = world.method_27983().method_29177().toString();
		long now = world.method_8510();
		UUID targetId = target.method_5667();
		// Stacks, remainders and fate expiry carry over from the earlier curse. Owner, rank, world
		// and curse expiry always take the new cast's values.
		FateState current = FATES.get(targetId);
		int existingStacks = current == null ? 0 : current.stacks();
		double existingRemainder = current == null ? 0.0D : current.stackRemainder();
		double existingOverheal = current == null ? 0.0D : current.overhealRemainder();
		long existingFateExpire = current == null ? 0L : current.fateExpireTick();

		// Stacks are clamped to the current cap, and fate expiry moves only forward. For example,
		// with 3 stacks expiring at tick 1000 and a cast at tick 700, expiry becomes max(1000,
		// 1100) = 1100. With no stacks it stays 0. The first periodic stack comes 20 ticks after
		// the cast.
		FATES.put(targetId, new FateState(caster.method_5667(), worldKey, rank, now + CURSE_DURATION_TICKS,
				Math.min(getMaxStacks(target), existingStacks), existingRemainder,
				existingStacks > 0 ? Math.max(existingFateExpire, now + FATE_DURATION_TICKS) : 0L,
				existingOverheal, now + STACK_INTERVAL_TICKS));
		// The effect lasts 400 ticks when fate already exists, otherwise only the 120-tick curse
		// window.
		refreshStatusEffect(target, rank, existingStacks, existingStacks > 0 ? FATE_DURATION_TICKS : CURSE_DURATION_TICKS);
		spawnApplyFx(world, caster, target);
		OneTalentBonuses.onSkillUsed(caster);
		return true;
	}

	public static void applyShardFateFromRestoration(class_3222 owner, class_1309 target, float damageTaken,
			int restorationRank) {
	}

	public static void onOwnerHealed(class_3222 owner, float healedAmount) {
	}

	public static void onAuraGrantedHeal(class_3222 owner, float healedAmount) {
		onOwnerHealed(owner, healedAmount);
	}

	public static float modifyHealingReceived(class_1309 target, float amount) {
		if (target == null || amount <= 0.0F) {
			return amount;
		}
		FateState state = FATES.get(target.method_5667());
		if (state == null) {
			return amount;
		}
		if (!(target.method_37908() instanceof class_3218 world)) {
			return amount;
		}
		// Healing is cut only inside the curse window. Stacks that outlive the curse do not reduce
		// healing.
		if (world.method_8510() > state.curseExpireTick()) {
			return amount;
		}
		int rank = clampRank(state.rank());
		// At rank 3 the reduction is 0.30, so 10 healing becomes 7.
		double multiplier = Math.max(0.0D, 1.0D - HEALING_REDUCTION[rank]);
		return (float) (amount * multiplier);
	}

	/**
	 * Healing past full health washes fate away: each whole point of overheal removes one stack,
	 * and the fraction waits in overhealRemainder for the next overheal.
	 */
	public static void onEntityOverhealed(class_1309 target, float overhealAmount) {
		FateState state = target == null ? null : FATES.get(target.method_5667());
		if (state == null || state.stacks() <= 0 || overhealAmount <= 0.0F
				|| !(target.method_37908() instanceof class_3218 world)) {
			return;
		}
		// Worked example: a remainder of 0.4 plus 2.8 overheal makes a pool of 3.2, so 3 stacks go
		// and 0.2 is kept. If every stack goes, both remainders reset to 0.
		double pool = state.overhealRemainder() + overhealAmount;
		int removed = Math.min(state.stacks(), (int) Math.floor(pool));
		if (removed <= 0) {
			FATES.put(target.method_5667(), state.withOverhealRemainder(pool));
			return;
		}
		int stacks = state.stacks() - removed;
		// A weaker effect does not replace a stronger one, so the old one goes first.
		removeStatusEffect(target);
		// Keeps the curse expiry and the fate expiry, so cleansing never lengthens or shortens
		// either window.
		updateOrRemove(target, new FateState(state.ownerId(), state.worldKey(), state.rank(), state.curseExpireTick(),
				stacks, stacks > 0 ? state.stackRemainder() : 0.0D, state.fateExpireTick(),
				stacks > 0 ? pool - removed : 0.0D, state.nextStackTick()));
		spawnCleanseFx(world, target, removed);
	}

	private static void tick(MinecraftServer server) {
		tickFates(server);
		tickExecutions(server);
	}

	private static void tickFates(MinecraftServer server) {
		// Iterates over a copy of the keys because addFateStacks and tryExecute put and remove
		// FATES entries during the loop.
		List<UUID> targetIds = new ArrayList<>(FATES.keySet());
		for (UUID targetId : targetIds) {
			FateState state = FATES.get(targetId);
			if (state == null) {
				continue;
			}
			// Looks only in the world stored in the state. A target that changed dimension or
			// unloaded is not found there, so its curse is dropped.
			class_1297 entity = findEntity(server, state.worldKey(), targetId);
			if (!(entity instanceof class_1309 target) || !target.method_5805()) {
				FATES.remove(targetId);
				continue;
			}
			if (!(target.method_37908() instanceof class_3218 world)) {
				FATES.remove(targetId);
				continue;
			}

			long now = world.method_8510();
			boolean curseActive = now <= state.curseExpireTick();
			// After the curse ends, existing stacks persist until fateExpireTick, but no new ones
			// are added, because the periodic add needs curseActive.
			boolean fateActive = state.stacks() > 0 && now <= state.fateExpireTick();
			if (!curseActive && !fateActive) {
				FATES.remove(targetId);
				removeStatusEffect(target);
				continue;
			}

			// The schedule always moves forward 20 ticks, even when the owner is offline, dead or
			// has passives blocked. That interval's stacks are lost and not stored for later.
			if (curseActive && state.nextStackTick() > 0L && now >= state.nextStackTick()) {
				class_3222 owner = server.method_3760().method_14602(state.ownerId());
				long nextStackTick = now + STACK_INTERVAL_TICKS;
				FateState scheduled = state.withNextStackTick(nextStackTick);
				if (owner != null && owner.method_5805() && !RpgAbilityBlock.isPassiveAbilitiesBlocked(owner)) {
					double stackAmount = computePeriodicStackAmount(owner, target, clampRank(state.rank()));
					addFateStacks(server, target, scheduled, stackAmount, now);
					// Re-read because addFateStacks may have replaced the state or, through
					// tryExecute, removed it.
					state = FATES.get(targetId);
					if (state == null) {
						continue;
					}
				} else {
					FATES.put(targetId, scheduled);
					state = scheduled;
				}
			}

			if (state.stacks() > 0) {
				// Checked on every tick, not only when stacks are added, so damage from other
				// sources that drops health to the stack count also starts the execution.
				tryExecute(server, target, state);
				state = FATES.get(targetId);
				if (state == null) {
					continue;
				}
			}

			// Adding the entity's network id spreads ambient particles, so different targets fire
			// on different ticks of each 10-tick cycle.
			if ((now + target.method_5628()) % 10L == 0L) {
				spawnAmbientFx(world, target, state.stacks(), curseActive);
			}
		}
	}

	/**
	 * Returns a fractional stack amount for one 20-tick interval. For example, a rank 1 melee hit
	 * of 10 gives 0.6, and a 10-damage ranged weapon gives 0.4. A ranged weapon in hand takes
	 * priority over melee.
	 */
	private static double computePeriodicStackAmount(class_3222 owner, class_1309 target, int rank) {
		if (owner == null || target == null) {
			return 0.0D;
		}

		// Если в руке оружие дальнего боя — стаки идут от его максимального урона, иначе — от урона ближнего боя с учётом чар.
		float rangedDamage = ArcherCombatUtil.getHeldRangedWeaponMaxDamage(owner);
		double amount;
		if (rangedDamage > 0.0F) {
			amount = Math.max(0.0D, rangedDamage * RANGED_FATE_RATIO[rank]);
		} else {
			class_3218 world = owner.method_51469();
			float meleeDamage = (float) DamageUtil.getHandDamageWithEnchantments(world, owner, target);
			meleeDamage = WeaponDamageAttributeUtil.scaleMeleeDamage(owner, meleeDamage);
			amount = Math.max(0.0D, meleeDamage * MELEE_FATE_RATIO[rank]);
		}

		// Осколок добавляет бонус от максимального здоровья цели.
		if (hasShard(owner)) {
			amount += getShardPeriodicBonus(target, rank);
		}
		return amount;
	}

	private static boolean hasShard(class_3222 owner) {
		if (owner == null) {
			return false;
		}
		return RpgData.get(owner).isAghanimShardConsumed();
	}

	private static double getShardPeriodicBonus(class_1309 target, int rank) {
		if (target == null) {
			return 0.0D;
		}
		// The floor of 1.0 means a shard owner gains at least one whole stack per interval. For
		// example, at rank 1 a 40-health target gives 40 × 0.010 = 0.4, which rises to 1.0.
		return Math.max(1.0D, target.method_6063() * SHARD_MAX_HEALTH_FATE_RATIO[clampRank(rank)]);
	}

	/**
	 * Turns a fractional amount into whole stacks and carries the leftover in stackRemainder. For
	 * example, 3 stacks with 0.7 left over plus 0.6 makes a pool of 1.3, which gives 4 stacks and
	 * 0.3 left over.
	 */
	private static void addFateStacks(MinecraftServer server, class_1309 target, FateState state, double amount, long now) {
		if (server == null || target == null || amount <= 0.0D || !target.method_5805()) {
			return;
		}
		if (!(target.method_37908() instanceof class_3218 world)) {
			return;
		}

		int cap = getMaxStacks(target);
		// At the cap, the leftover is dropped and only the effect's duration is refreshed.
		// fateExpireTick in the state is not pushed forward here.
		if (state.stacks() >= cap) {
			FateState capped = state.withStackRemainder(0.0D);
			FATES.put(target.method_5667(), capped);
			refreshStatusEffect(target, capped.rank(), capped.stacks(), FATE_DURATION_TICKS);
			return;
		}

		double pool = state.stackRemainder() + amount;
		int gained = (int) Math.floor(pool);
		if (gained <= 0) {
			FATES.put(target.method_5667(), state.withStackRemainder(pool));
			return;
		}

		pool -= gained;
		// Gains beyond the cap are discarded. Reaching the cap also clears the fraction, so no
		// partial stack waits behind a full cap.
		int applied = Math.min(gained, Math.max(0, cap - state.stacks()));
		int nextStacks = state.stacks() + applied;
		if (nextStacks >= cap) {
			pool = 0.0D;
		}
		// The world key is rewritten from the target's current world, and the fate window restarts
		// at 400 ticks only when at least one stack landed.
		FateState next = new FateState(state.ownerId(), world.method_27983().method_29177().toString(), state.rank(),
				state.curseExpireTick(), nextStacks, pool, applied > 0 ? now + FATE_DURATION_TICKS : state.fateExpireTick(),
				state.overhealRemainder(), state.nextStackTick());
		FATES.put(target.method_5667(), next);
		if (applied > 0) {
			refreshStatusEffect(target, next.rank(), nextStacks, FATE_DURATION_TICKS);
			spawnStackFx(world, target, Math.min(applied, 16));
			// Checked right after the gain, so crossing the health threshold starts the execution
			// on the same tick.
			tryExecute(server, target, next);
		}
	}

	private static void tryExecute(MinecraftServer server, class_1309 target, FateState state) {
		if (server == null || target == null || !target.method_5805() || state.stacks() <= 0) {
			return;
		}
		// Fires when current health is at or below the stack count. For example, 20 stacks against
		// 18 health executes, and against 21 health it waits.
		if (target.method_6032() > state.stacks()) {
			return;
		}
		if (!(target.method_37908() instanceof class_3218 world)) {
			return;
		}
		if (EXECUTING.contains(target.method_5667())) {
			return;
		}

		UUID targetId = target.method_5667();
		EXECUTING.add(targetId);
		// Records the start tick and the position at that moment. Each later step pins the target
		// to this column and measures its sinking from this height.
		EXECUTIONS.put(targetId, new ExecutionState(state.ownerId(), world.method_27983().method_29177().toString(),
				world.method_8510(), target.method_23317(), target.method_23318(), target.method_23321()));
		// Both effects last 34 ticks, 10 past the 24-tick sequence, so they cannot run out before
		// finishExecution removes them itself.
		target.method_6092(new class_1293(class_1294.field_5909, EXECUTE_SEQUENCE_TICKS + 10, 6, false, false, false));
		target.method_6092(new class_1293(class_1294.field_5907, EXECUTE_SEQUENCE_TICKS + 10, 4, false, false, false));
		// Zeroing velocity, flagging the change for sync, clearing fall distance and turning
		// gravity off stop the target from drifting or taking fall damage while it is held.
		target.method_18799(class_243.field_1353);
		target.field_6037 = true;
		target.field_6017 = 0.0F;
		target.method_5875(true);
		// The fate entry and its effect are cleared as soon as the sequence starts, so tickFates
		// no longer handles this target.
		FATES.remove(targetId);
		removeStatusEffect(target);
		spawnExecuteStartFx(world, target, state.stacks());
	}

	private static void tickExecutions(MinecraftServer server) {
		List<UUID> ids = new ArrayList<>(EXECUTIONS.keySet());
		for (UUID id : ids) {
			ExecutionState state = EXECUTIONS.get(id);
			if (state == null) {
				continue;
			}
			// Searches every world, unlike findEntity, so a target that left its world is still
			// found and released.
			class_1297 entity = findEntityInAnyWorld(server, id);
			// An unloaded or logged-out target keeps its state until it is loaded again.
			if (entity == null) {
				continue;
			}
			if (!(entity instanceof class_1309 target) || !target.method_5805()) {
				EXECUTIONS.remove(id);
				EXECUTING.remove(id);
				continue;
			}
			if (!(target.method_37908() instanceof class_3218 world)) {
				EXECUTIONS.remove(id);
				EXECUTING.remove(id);
				continue;
			}
			// A target that changed dimension is released where it is now.
			if (!Objects.equals(world.method_27983().method_29177().toString(), state.worldKey())) {
				target.method_5875(false);
				target.method_6016(class_1294.field_5907);
				target.method_6016(class_1294.field_5909);
				EXECUTIONS.remove(id);
				EXECUTING.remove(id);
				continue;
			}

			// The ticks elapsed come from the start tick, so progress reaches 1.0 after 24 ticks.
			// A dead target aborts without finishExecution.
			int elapsed = (int) Math.max(0L, world.method_8510() - state.startTick());
			double progress = class_3532.method_15350(elapsed / (double) EXECUTE_SEQUENCE_TICKS, 0.0D, 1.0D);
			// The last visual step runs at elapsed 24, and finishExecution runs on that same tick.
			applyExecutionStep(world, target, state, progress, elapsed);

			if (elapsed >= EXECUTE_SEQUENCE_TICKS) {
				finishExecution(server, world, target, state);
				EXECUTIONS.remove(id);
				EXECUTING.remove(id);
			}
		}
	}

	private static void applyExecutionStep(class_3218 world, class_1309 target, ExecutionState state,
			double progress, int elapsed) {
		// Cubic ease-out: most of the sinking happens early. At elapsed 12 the progress is 0.5 and
		// the eased value 0.875. A target 1.8 tall then sits (1.8 + 0.7) × 0.875 ≈ 2.19 blocks
		// below its origin, and at the end it is fully underground.
		double eased = 1.0D - Math.pow(1.0D - progress, 3.0D);
		double sinkDepth = (target.method_17682() + 0.7D) * eased;
		double y = state.originY() - sinkDepth;
		// Position and motion are forced again on every tick because other systems may move the
		// target between ticks.
		target.method_5859(state.originX(), y, state.originZ());
		target.method_18799(class_243.field_1353);
		target.field_6037 = true;
		target.field_6017 = 0.0F;
		target.method_5875(true);

		class_243 feet = new class_243(state.originX(), y + 0.05D, state.originZ());
		class_243 mid = feet.method_1031(0.0D, target.method_17682() * 0.45D, 0.0D);
		// The ring shrinks from 1.25 to 0.80 of the target's width over the sequence, but never
		// below 0.35 blocks, and turns 0.12 radians per world tick.
		double radius = Math.max(0.35D, target.method_17681() * (1.25D - progress * 0.45D));
		int ringPoints = 12;
		for (int i = 0; i < ringPoints; i++) {
			double angle = (Math.PI * 2.0D / ringPoints) * i + world.method_8510() * 0.12D;
			double px = state.originX() + Math.cos(angle) * radius;
			double pz = state.originZ() + Math.sin(angle) * radius;
			world.method_14199(ABYSS_DUST, px, state.originY() + 0.03D, pz, 1, 0.01D, 0.0D, 0.01D, 0.0D);
			if ((i & 1) == 0) {
				world.method_14199(FATE_DUST, px, state.originY() + 0.08D, pz, 1, 0.01D, 0.01D, 0.01D, 0.0D);
			}
		}
		int bodyCount = progress > 0.65D ? 8 : 4;
		world.method_14199(class_2398.field_11251, mid.field_1352, mid.field_1351, mid.field_1350,
				bodyCount, 0.18D, 0.24D, 0.18D, 0.015D);
		world.method_14199(class_2398.field_11216, feet.field_1352, feet.field_1351, feet.field_1350,
				5, 0.22D, 0.10D, 0.22D, 0.025D);
		world.method_14199(FATE_DUST, feet.field_1352, feet.field_1351 + 0.05D, feet.field_1350,
				4, 0.16D, 0.05D, 0.16D, 0.0D);
		if (elapsed % 4 == 0) {
			world.method_14199(class_2398.field_11214, mid.field_1352, mid.field_1351, mid.field_1350,
					3, 0.12D, 0.20D, 0.12D, 0.02D);
		}
		if (elapsed % 8 == 0) {
			// Plays a sound every 8 ticks, and its pitch rises with progress from 0.65 to 0.85.
			world.method_8396(null, target.method_24515(), class_3417.field_21945, class_3419.field_15248,
					0.28F, 0.65F + (float) progress * 0.20F);
		}
	}

	private static void finishExecution(MinecraftServer server, class_3218 world, class_1309 target, ExecutionState state) {
		target.method_5875(false);
		// Puts the target back at its origin before the damage, so it dies where it stood and not
		// under the ground.
		target.method_5859(state.originX(), state.originY(), state.originZ());
		target.method_18799(class_243.field_1353);
		target.field_6037 = true;
		target.field_6017 = 0.0F;
		target.method_6016(class_1294.field_5907);
		target.method_6016(class_1294.field_5909);
		spawnExecuteFinishFx(world, target);

		class_3222 owner = server.method_3760().method_14602(state.ownerId());
		// If friendly-fire rules protect the target from the owner, it is released unharmed after
		// the whole sequence.
		if (owner != null && FriendlyFireUtil.isProtected(owner, target)) {
			return;
		}

		// With the owner offline, the damage comes from a world damage source and not from the
		// owner.
		class_1282 source = owner != null
				? owner.method_48923().method_48815(owner, owner)
				: world.method_48963().method_48831();

		// Execute всегда доводит цель до смерти, даже если hearts сейчас огромные.
		try {
			((EntityDamageCooldownAccessor) target).heritage$setTimeUntilRegen(0);
			((LivingEntityHurtTimeAccessor) target).heritage$setHurtTime(0);
			((LivingEntityHurtTimeAccessor) target).heritage$setMaxHurtTime(0);
			// Hurt cooldowns are cleared and health is lowered to at most 0.01, so the oversized
			// hit below is not lost to invulnerability frames. The finally block turns gravity
			// back on even if the damage call throws.
			target.method_6033(Math.min(target.method_6032(), 0.01F));
			target.method_5643(source, Math.max(1_000_000.0F, target.method_6063() * 1000.0F));
		} finally {
			target.method_5875(false);
		}
	}

	private static void updateOrRemove(class_1309 target, FateState state) {
		// Outside a server world, now is 0, which counts any curse expiry at or above 0 as still
		// active.
		long now = target.method_37908() instanceof class_3218 world ? world.method_8510() : 0L;
		boolean curseActive = now <= state.curseExpireTick();
		if (state.stacks() <= 0 && !curseActive) {
			FATES.remove(target.method_5667());
			removeStatusEffect(target);
			return;
		}
		FATES.put(target.method_5667(), state);
		if (state.stacks() > 0) {
			refreshStatusEffect(target, state.rank(), state.stacks(), FATE_DURATION_TICKS);
		} else if (curseActive) {
			// With no stacks left, the effect lasts only the rest of the curse, at least 1 tick.
			// For example, expiry at 500 and now 460 gives 40 ticks.
			refreshStatusEffect(target, state.rank(), 0, (int) Math.max(1L, state.curseExpireTick() - now));
		}
	}

	private static int getMaxStacks(class_1309 target) {
		// The value is floored and is at least 1. For example, 20 max health gives 5, and 3 max
		// health gives floor(0.75) = 0, raised to 1.
		return Math.max(1, (int) Math.floor(target.method_6063() * MAX_FATE_HEALTH_RATIO));
	}

	private static int clampRank(int rank) {
		// Rank 0 or below becomes 1, and anything above 5 becomes 5, which keeps every table
		// lookup in bounds.
		return Math.max(1, Math.min(5, rank));
	}

	private static class_1297 findEntity(MinecraftServer server, String worldKey, UUID entityId) {
		for (class_3218 world : server.method_3738()) {
			// World keys are compared as strings, the same form that cast and addFateStacks store.
			if (!Objects.equals(world.method_27983().method_29177().toString(), worldKey)) {
				continue;
			}
			return world.method_14190(entityId);
		}
		return null;
	}

	private static class_1297 findEntityInAnyWorld(MinecraftServer server, UUID entityId) {
		for (class_3218 world : server.method_3738()) {
			class_1297 entity = world.method_14190(entityId);
			if (entity != null) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * Casts a ray of the given length from the eye along the view. Candidates come from the
	 * player's box stretched along the view and grown by 1 block. Only living, non-allied entities
	 * other than the caster qualify, and the search distance is given squared.
	 */
	private static class_1309 getEnemyLookTarget(class_3222 player, double range) {
		class_243 start = player.method_5836(1.0F);
		class_243 dir = player.method_5828(1.0F);
		class_243 end = start.method_1019(dir.method_1021(range));
		class_238 box = player.method_5829().method_18804(dir.method_1021(range)).method_1014(1.0D);
		class_3966 hit = class_1675.method_18075(player, start, end, box,
				entity -> entity instanceof class_1309 candidate && candidate.method_5805()
						&& entity != player
						&& !isAllied(player, candidate),
				range * range);
		return hit != null && hit.method_17782() instanceof class_1309 living ? living : null;
	}

	private static boolean isAllied(class_3222 player, class_1309 entity) {
		return ArcherCombatUtil.isAllied(player, entity);
	}

	private static void refreshStatusEffect(class_1309 target, int rank, int stacks, int durationTicks) {
		if (ModEffects.HEALER_SHADOW == null) {
			return;
		}
		// The amplifier is whichever is higher, rank or stacks, taken 0-based and clamped to
		// 0–255. Rank 3 with no stacks gives 2, and rank 3 with 10 stacks gives 9.
		int amplifier = Math.max(0, Math.min(255, Math.max(rank - 1, stacks - 1)));
		target.method_6092(new class_1293(ModEffects.HEALER_SHADOW, durationTicks, amplifier, false, true, true));
	}

	private static void removeStatusEffect(class_1309 target) {
		if (ModEffects.HEALER_SHADOW != null) {
			INTERNAL_SHADOW_REMOVAL.set(Boolean.TRUE);
			// The flag is raised around the removal so shouldBlockExternalShadowRemoval lets it
			// through.
			try {
				target.method_6016(ModEffects.HEALER_SHADOW);
			} finally {
				INTERNAL_SHADOW_REMOVAL.set(Boolean.FALSE);
			}
		}
	}

	private static class_243 getBodyPos(class_1309 entity, double heightFactor) {
		return entity.method_19538().method_1031(0.0D, entity.method_17682() * heightFactor, 0.0D);
	}

	private static void spawnApplyFx(class_3218 world, class_3222 caster, class_1309 target) {
		class_243 end = getBodyPos(target, 0.60D);
		world.method_14199(class_2398.field_11251, end.field_1352, end.field_1351, end.field_1350,
				12, 0.22D, 0.18D, 0.22D, 0.02D);
		world.method_14199(class_2398.field_11249, end.field_1352, end.field_1351 + 0.10D, end.field_1350,
				10, 0.18D, 0.18D, 0.18D, 0.0D);
		world.method_14199(FATE_DUST, end.field_1352, end.field_1351, end.field_1350,
				10, 0.16D, 0.16D, 0.16D, 0.0D);
		spawnLink(world, caster.method_5836(1.0F), end, 0.05D);
		world.method_8396(null, target.method_24515(), class_3417.field_14696, class_3419.field_15248, 0.35F, 1.65F);
	}

	private static void spawnStackFx(class_3218 world, class_1309 target, int gained) {
		class_243 pos = getBodyPos(target, 0.70D);
		world.method_14199(class_2398.field_11249, pos.field_1352, pos.field_1351, pos.field_1350,
				4 + gained, 0.18D, 0.18D, 0.18D, 0.01D);
		world.method_14199(FATE_DUST, pos.field_1352, pos.field_1351, pos.field_1350,
				4 + gained, 0.14D, 0.14D, 0.14D, 0.0D);
	}

	private static void spawnCleanseFx(class_3218 world, class_1309 target, int removed) {
		class_243 pos = getBodyPos(target, 0.70D);
		world.method_14199(class_2398.field_11211, pos.field_1352, pos.field_1351, pos.field_1350,
				3 + removed, 0.18D, 0.18D, 0.18D, 0.02D);
	}

	private static void spawnExecuteStartFx(class_3218 world, class_1309 target, int stacks) {
		class_243 pos = getBodyPos(target, 0.65D);
		// Clamped to 16–48 particles: 5 stacks give 16, and 30 stacks give 48.
		int count = Math.min(48, Math.max(16, stacks * 2));
		world.method_14199(class_2398.field_11216, pos.field_1352, pos.field_1351, pos.field_1350,
				count, 0.32D, 0.26D, 0.32D, 0.04D);
		world.method_14199(EXECUTE_DUST, pos.field_1352, pos.field_1351, pos.field_1350,
				count, 0.24D, 0.22D, 0.24D, 0.0D);
		world.method_14199(ABYSS_DUST, target.method_23317(), target.method_23318() + 0.04D, target.method_23321(),
				24, 0.45D, 0.02D, 0.45D, 0.0D);
		world.method_8396(null, target.method_24515(), class_3417.field_14941, class_3419.field_15248, 0.50F, 0.85F);
		world.method_8396(null, target.method_24515(), class_3417.field_14905, class_3419.field_15248, 0.28F, 0.60F);
	}

	private static void spawnExecuteFinishFx(class_3218 world, class_1309 target) {
		class_243 pos = new class_243(target.method_23317(), target.method_23318() + 0.10D, target.method_23321());
		world.method_14199(class_2398.field_11237, pos.field_1352, pos.field_1351, pos.field_1350,
				18, 0.18D, 0.10D, 0.18D, 0.04D);
		world.method_14199(class_2398.field_11216, pos.field_1352, pos.field_1351, pos.field_1350,
				18, 0.22D, 0.06D, 0.22D, 0.03D);
		world.method_14199(EXECUTE_DUST, pos.field_1352, pos.field_1351, pos.field_1350,
				24, 0.18D, 0.06D, 0.18D, 0.0D);
		world.method_14199(ABYSS_DUST, pos.field_1352, pos.field_1351, pos.field_1350,
				24, 0.30D, 0.04D, 0.30D, 0.0D);
		world.method_8396(null, target.method_24515(), class_3417.field_21944, class_3419.field_15248, 0.65F, 0.70F);
		world.method_8396(null, target.method_24515(), class_3417.field_14608, class_3419.field_15248, 0.55F, 0.75F);
	}

	private static void spawnAmbientFx(class_3218 world, class_1309 target, int stacks, boolean curseActive) {
		class_243 pos = getBodyPos(target, 0.70D);
		world.method_14199(curseActive ? class_2398.field_11251 : class_2398.field_11249,
				pos.field_1352, pos.field_1351, pos.field_1350,
				1, 0.10D, 0.10D, 0.10D, 0.0D);
		if (stacks > 0) {
			world.method_14199(FATE_DUST, pos.field_1352, pos.field_1351 + 0.05D, pos.field_1350,
					1, 0.08D, 0.08D, 0.08D, 0.0D);
		}
	}

	/**
	 * Draws a particle line from the caster's eyes to the target that sways sideways by sin(3πt),
	 * one and a half waves along the line, and scrolls with world time.
	 */
	private static void spawnLink(class_3218 world, class_243 start, class_243 end, double sway) {
		class_243 diff = end.method_1020(start);
		double len = Math.max(0.001D, diff.method_1033());
		class_243 dir = diff.method_1021(1.0D / len);
		class_243 side = dir.method_1036(new class_243(0.0D, 1.0D, 0.0D));
		// When the line runs almost straight up or down, the cross product with the up axis nearly
		// vanishes, so the x axis is used for the sideways direction instead.
		if (side.method_1027() < 0.0001D) {
			side = new class_243(1.0D, 0.0D, 0.0D);
		}
		side = side.method_1029();
		// About 5.5 points per block, with at least 8 steps. A 4-block link gives 22 steps, which
		// draws 23 points.
		int steps = Math.max(8, (int) Math.round(len * 5.5D));
		for (int i = 0; i <= steps; i++) {
			double t = i / (double) steps;
			class_243 base = start.method_1019(diff.method_1021(t));
			double offset = Math.sin(t * Math.PI * 3.0D + world.method_8510() * 0.25D) * sway;
			class_243 p = base.method_1019(side.method_1021(offset));
			world.method_14199(FATE_DUST, p.field_1352, p.field_1351, p.field_1350, 1, 0.01D, 0.01D, 0.01D, 0.0D);
			if ((i & 1) == 0) {
				world.method_14199(class_2398.field_11249, p.field_1352, p.field_1351, p.field_1350,
						1, 0.01D, 0.01D, 0.01D, 0.0D);
			}
		}
	}

	private record ExecutionState(UUID ownerId, String worldKey, long startTick, double originX, double originY, double originZ) {
	}

	/**
	 * stackRemainder holds the fraction not yet turned into a stack, and overhealRemainder holds
	 * overheal not yet turned into a cleansed stack. fateExpireTick is 0 while there are no
	 * stacks.
	 */
	private record FateState(UUID ownerId, String worldKey, int rank, long curseExpireTick, int stacks,
			double stackRemainder, long fateExpireTick, double overhealRemainder, long nextStackTick) {

		private FateState withStackRemainder(double value) {
			return new FateState(this.ownerId, this.worldKey, this.rank, this.curseExpireTick, this.stacks, value,
					this.fateExpireTick, this.overhealRemainder, this.nextStackTick);
		}

		private FateState withOverhealRemainder(double value) {
			return new FateState(this.ownerId, this.worldKey, this.rank, this.curseExpireTick, this.stacks,
					this.stackRemainder, this.fateExpireTick, value, this.nextStackTick);
		}

		private FateState withNextStackTick(long value) {
			return new FateState(this.ownerId, this.worldKey, this.rank, this.curseExpireTick, this.stacks,
					this.stackRemainder, this.fateExpireTick, this.overhealRemainder, value);
		}
	}
}
