/*
 * Keeps a "debt" per owner and target that gathers either healing (ally debts) or damage taken
 * (enemy debts) for 80 ticks, then pays out a rank-scaled share of the total when it expires.
 * Restoration calls open or refresh a debt. The registered damage hook and onEntityHealed add to
 * it, and the end-of-tick handler settles expired debts and prunes self-buff entries. Both static
 * maps are shared by these callbacks. init must run first, or damage never accrues and debts never
 * settle.
 */
package heritage.rpg.abilities.healer;

import heritage.ModEffects;
import heritage.rpg.RpgAbilityBlock;
import heritage.rpg.RpgData;
import heritage.rpg.RpgStarGate;
import heritage.rpg.data.PlayerRpgData;
import heritage.util.FriendlyFireUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

public final class HealerLifeDebtAbility {
	private static final int DURATION_TICKS = 80;
	/**
	 * Indexed by rank 1..5; settlement clamps rank to at least 1, so slot 0 is never read.
	 * Example: rank 3 enemy debt with 10 stored pays 10 * 0.80 = 8 damage.
	 */
	private static final double[] ENEMY_BONUS = new double[] { 0.0D, 0.60D, 0.70D, 0.80D, 0.90D, 1.00D };
	/**
	 * Example: rank 5 ally debt with 20 stored heals 20 * 0.44 = 8.8.
	 */
	private static final double[] ALLY_BONUS = new double[] { 0.0D, 0.24D, 0.28D, 0.32D, 0.38D, 0.44D };

	private static final class_2390 ENEMY_DUST = new class_2390(new Vector3f(0.67F, 0.18F, 0.92F), 1.1F);
	private static final class_2390 ALLY_DUST = new class_2390(new Vector3f(0.95F, 0.55F, 1.0F), 1.0F);

	/**
	 * The key pairs owner and target, so one owner holds at most one debt per target, while
	 * different owners' debts on the same target accrue independently.
	 */
	private static final Map<DebtKey, DebtState> DEBTS = new HashMap<>();
	/**
	 * Maps owner UUID to the world tick at which the self buff lapses.
	 */
	private static final Map<UUID, Long> SHARD_SELF_BUFF_EXPIRES = new HashMap<>();
	/**
	 * Guards against registering the handlers twice, which would double both accrual and payout.
	 */
	private static boolean initDone = false;

	private HealerLifeDebtAbility() {
	}

	public static void init() {
		if (!initDone) {
			initDone = true;
			ServerLivingEntityEvents.AFTER_DAMAGE.register(HealerLifeDebtAbility::afterDamage);
			ServerTickEvents.END_SERVER_TICK.register(HealerLifeDebtAbility::tick);
		}
	}

	// Hồi phục/đòn hỗ trợ gieo nợ; gọi lại cùng phe chỉ làm mới thời hạn và bậc, giữ lượng đã tích.
	public static void applyFromRestoration(class_3222 owner, class_1309 target, boolean allied) {
		if (owner != null && target != null && owner.method_5805() && target.method_5805()) {
			if (!RpgAbilityBlock.isPassiveAbilitiesBlocked(owner)) {
				PlayerRpgData data = RpgData.get(owner);
				if ("healer".equals(data.getClassId())) {
					// Clamped to 0..5 so it can index the bonus arrays; 0 means no debt is
					// created.
					int rank = Math.max(0, Math.min(5, data.getRank("heritage:healer_holy_blades")));
					if (rank > 0) {
						if (RpgStarGate.hasStars(owner, 2)) {
							DebtKey key = new DebtKey(owner.method_5667(), target.method_5667());
							DebtState current = DEBTS.get(key);
							String worldKey;
							// The target's world is saved so tick can find the target again
							// through findEntity; the owner's world is only a fallback.
							if (target.method_37908() instanceof class_3218 serverWorld) {
								worldKey = serverWorld.method_27983().method_29177().toString();
							} else {
								worldKey = owner.method_51469().method_27983().method_29177().toString();
							}

							// Expiry is measured on the owner's world clock, the same clock tick
							// compares against.
							long expireTick = owner.method_51469().method_8510() + 80L;
							// Switching sides resets the amount. For example, an enemy debt
							// holding 12 replaced by an allied one starts again at 0.
							if (current != null && current.ally() == allied) {
								DEBTS.put(key, current.refresh(worldKey, rank, expireTick));
							} else {
								DEBTS.put(key, new DebtState(worldKey, allied, rank, 0.0F, expireTick));
							}

							if (ModEffects.HEALER_LIFE_DEBT != null) {
								// Amplifier is rank - 1, so rank 1 gives amplifier 0; skipped when
								// the effect object is null.
								target.method_37222(
										new class_1293(ModEffects.HEALER_LIFE_DEBT, 80, Math.max(0, rank - 1), false, true, true),
										owner);
							}

							spawnApplyFx(owner.method_51469(), target, allied);
						}
					}
				}
			}
		}
	}

	// Gieo nợ lên chính người dùng và bật buff tự thân với cùng thời hạn.
	public static void applyShardSelfFromRestoration(class_3222 owner) {
		if (owner != null && owner.method_5805()) {
			// Creates an allied self-debt, so heals the owner then receives build up on it.
			applyFromRestoration(owner, owner, true);
			PlayerRpgData data = RpgData.get(owner);
			// The buff entry repeats the class, rank and star checks, but not the passive-block
			// check done inside applyFromRestoration.
			if ("healer".equals(data.getClassId())) {
				int rank = Math.max(0, Math.min(5, data.getRank("heritage:healer_holy_blades")));
				if (rank > 0) {
					if (RpgStarGate.hasStars(owner, 2)) {
						SHARD_SELF_BUFF_EXPIRES.put(owner.method_5667(), owner.method_51469().method_8510() + 80L);
					}
				}
			}
		}
	}

	// Kiểm tra buff tự thân còn hạn; hết hạn thì xóa khỏi danh sách.
	public static boolean hasActiveShardSelfBuff(class_3222 owner) {
		// Expired entries are removed here on read as well as by tick.
		if (owner != null && owner.method_5805()) {
			Long expireTick = SHARD_SELF_BUFF_EXPIRES.get(owner.method_5667());
			if (expireTick == null) {
				return false;
			} else if (owner.method_51469().method_8510() >= expireTick.longValue()) {
				SHARD_SELF_BUFF_EXPIRES.remove(owner.method_5667());
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Only ally debts grow here; heals of zero or less are ignored.
	 */
	public static void onEntityHealed(class_1309 target, float effectiveHeal) {
		if (target != null) {
			if (!(effectiveHeal <= 0.0F)) {
				UUID targetId = target.method_5667();

				// Scans every debt, because one target may carry debts from several owners;
				// setValue swaps in a new immutable record without breaking the iteration.
				for (Map.Entry<DebtKey, DebtState> entry : DEBTS.entrySet()) {
					if (entry.getKey().targetId().equals(targetId)) {
						DebtState state = entry.getValue();
						if (state.ally()) {
							entry.setValue(state.add(effectiveHeal));
						}
					}
				}
			}
		}
	}

	/**
	 * Runs for every damaged living entity. Blocked hits and non-positive damage are skipped, and
	 * the post-reduction damageTaken, not baseDamageTaken, is added to enemy debts only.
	 */
	private static void afterDamage(class_1309 target, class_1282 source, float baseDamageTaken, float damageTaken,
			boolean blocked) {
		if (!blocked) {
			if (target != null) {
				if (!(damageTaken <= 0.0F)) {
					UUID targetId = target.method_5667();

					for (Map.Entry<DebtKey, DebtState> entry : DEBTS.entrySet()) {
						if (entry.getKey().targetId().equals(targetId)) {
							DebtState state = entry.getValue();
							if (!state.ally()) {
								entry.setValue(state.add(damageTaken));
							}
						}
					}
				}
			}
		}
	}

	private static void tick(MinecraftServer server) {
		// Drops a buff entry once its owner is not found or fails method_5805, or its tick has
		// passed.
		Iterator<Map.Entry<UUID, Long>> shardIt = SHARD_SELF_BUFF_EXPIRES.entrySet().iterator();

		while (shardIt.hasNext()) {
			Map.Entry<UUID, Long> entry = shardIt.next();
			class_3222 owner = server.method_3760().method_14602(entry.getKey());
			if (owner != null && owner.method_5805() && owner.method_51469().method_8510() < entry.getValue()) {
				continue;
			}

			shardIt.remove();
		}

		Iterator<Map.Entry<DebtKey, DebtState>> it = DEBTS.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<DebtKey, DebtState> entry = it.next();
			DebtKey key = entry.getKey();
			DebtState state = entry.getValue();
			class_3222 owner = server.method_3760().method_14602(key.ownerId());
			// A debt whose owner is offline or fails the check is dropped with no payout.
			if (owner == null || !owner.method_5805()) {
				it.remove();
				continue;
			}

			if (owner.method_51469().method_8510() < state.expireTick()) {
				continue;
			}

			// Hết hạn: trả lượng đã tích thành hồi máu cho đồng minh hoặc sát thương cho kẻ địch.
			class_1297 entity = findEntity(server, state.worldKey(), key.targetId());
			// Both branches remove the entry, so each expired debt settles at most once; a missing
			// or failing target forfeits it.
			if (entity instanceof class_1309 target && target.method_5805()) {
				float stored = state.stored();
				if (stored > 0.0F) {
					if (state.ally()) {
						float heal = (float) ((double) stored
								* ALLY_BONUS[Math.max(1, Math.min(5, state.rank()))]);
						if (heal > 0.0F) {
							target.method_6025(heal);
							spawnResolveFx(owner.method_51469(), target, true, heal);
						}
					} else {
						float damage = (float) ((double) stored
								* ENEMY_BONUS[Math.max(1, Math.min(5, state.rank()))]);
						// Damage uses a source built from the owner and is applied only when
						// FriendlyFireUtil allows the owner to hit this target.
						if (damage > 0.0F && FriendlyFireUtil.canDamage(owner, target)) {
							target.method_5643(owner.method_48923().method_48831(), damage);
							spawnResolveFx(owner.method_51469(), target, false, damage);
						}
					}
				}

				it.remove();
			} else {
				it.remove();
			}
		}
	}

	/**
	 * Returns the match from the first world whose key string equals worldKey, or null when no
	 * world matches.
	 */
	private static class_1297 findEntity(MinecraftServer server, String worldKey, UUID entityId) {
		for (class_3218 world : server.method_3738()) {
			if (Objects.equals(world.method_27983().method_29177().toString(), worldKey)) {
				return world.method_14190(entityId);
			}
		}

		return null;
	}

	private static void spawnApplyFx(class_3218 world, class_1309 target, boolean allied) {
		// Effects appear at 65% of the target's height.
		class_243 pos = getBodyPos(target, 0.65D);
		if (allied) {
			world.method_14199(class_2398.field_11215, pos.field_1352, pos.field_1351, pos.field_1350, 8, 0.18D, 0.2D,
					0.18D, 0.02D);
			world.method_14199(ALLY_DUST, pos.field_1352, pos.field_1351, pos.field_1350, 7, 0.16D, 0.18D, 0.16D, 0.0D);
		} else {
			world.method_14199(class_2398.field_11249, pos.field_1352, pos.field_1351, pos.field_1350, 8, 0.18D, 0.18D,
					0.18D, 0.01D);
			world.method_14199(ENEMY_DUST, pos.field_1352, pos.field_1351, pos.field_1350, 8, 0.16D, 0.16D, 0.16D, 0.0D);
		}

	}

	private static void spawnResolveFx(class_3218 world, class_1309 target, boolean allied, float amount) {
		class_243 pos = getBodyPos(target, 0.65D);
		// Count is ceil(amount * 2), at least 6, and capped at 20 below. Examples: 2 gives 4,
		// raised to 6; 5 gives 10; 15 gives 30, cut to 20.
		int count = Math.max(6, (int) Math.ceil((double) amount * 2.0D));
		if (allied) {
			world.method_14199(class_2398.field_11201, pos.field_1352, pos.field_1351, pos.field_1350,
					Math.min(20, count), 0.22D, 0.22D, 0.22D, 0.03D);
			world.method_14199(ALLY_DUST, pos.field_1352, pos.field_1351, pos.field_1350, Math.min(20, count), 0.18D,
					0.18D, 0.18D, 0.0D);
		} else {
			world.method_14199(class_2398.field_11216, pos.field_1352, pos.field_1351, pos.field_1350,
					Math.min(20, count), 0.2D, 0.2D, 0.2D, 0.02D);
			world.method_14199(ENEMY_DUST, pos.field_1352, pos.field_1351, pos.field_1350, Math.min(20, count), 0.18D,
					0.18D, 0.18D, 0.0D);
		}

	}

	private static class_243 getBodyPos(class_1309 entity, double heightFactor) {
		// Lifts the position by the entity's height times heightFactor.
		return entity.method_19538().method_1031(0.0D, (double) entity.method_17682() * heightFactor, 0.0D);
	}

	/**
	 * Record equality compares both UUIDs, which makes it usable as a map key.
	 */
	private record DebtKey(UUID ownerId, UUID targetId) {
	}

	private record DebtState(String worldKey, boolean ally, int rank, float stored, long expireTick) {
		/**
		 * Returns a copy with only the amount increased; side, rank and expiry stay the same.
		 */
		private DebtState add(float amount) {
			return new DebtState(this.worldKey, this.ally, this.rank, this.stored + amount, this.expireTick);
		}

		/**
		 * Keeps side and stored amount; only world, rank and expiry take the new values.
		 */
		private DebtState refresh(String newWorldKey, int newRank, long newExpireTick) {
			return new DebtState(newWorldKey, this.ally, newRank, this.stored, newExpireTick);
		}
	}
}
