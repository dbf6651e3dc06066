/*
 * Implements the scythe's targeted skill. activate checks the held item, the cooldown, the target
 * and protection. It then starts a cooldown, stuns the target, locks the caster's attacks and
 * queues a delayed hit. One end-of-server-tick handler, registered by init, counts down three
 * UUID-keyed maps together: cooldowns and attack locks per caster, and pending hits per target.
 * When a pending hit expires, the target takes twice its missing health, capped by a value taken
 * from the caster's attack at cast time. isAttackLocked and getRemainingTicks expose the caster
 * maps for reading.
 */
package heritage.weapon.necrotic_scythe;

import heritage.ModEffects;
import heritage.astral_armor.AstralArmorEvents;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.talents.one.OneTalentBonuses;
import heritage.util.FriendlyFireUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

public final class NecroticScytheAbility {
    private NecroticScytheAbility() {}

    /**
     * Keyed by caster UUID. Entries are removed once they count down to zero, so a missing entry
     * means unlocked.
     */
    private static final Map<UUID, Integer> ATTACK_LOCK_TICKS = new HashMap<>();
	private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();
	/**
	 * Keyed by target UUID. A second cast on the same target before the first resolves replaces
	 * the earlier pending hit and its caster.
	 */
	private static final Map<UUID, PendingHit> PENDING_HITS = new HashMap<>();
	    private static boolean initialized = false;

	    public static void init() {
	        if (initialized) return;
	        initialized = true;

	        ServerTickEvents.END_SERVER_TICK.register(NecroticScytheAbility::onServerTick);
	    }

    public static boolean isAttackLocked(class_1657 player) {
        return ATTACK_LOCK_TICKS.getOrDefault(player.method_5667(), 0) > 0;
    }

	    public static int getRemainingTicks(class_1657 player) {
	        return COOLDOWNS.getOrDefault(player.method_5667(), 0);
	    }

	    public static void activate(class_3222 player) {
	        // Calls from a client world do nothing, because all of this state lives on the server.
	        if (player.method_37908().field_9236) return;

        if (!(player.method_6047().method_7909() instanceof NecroticScytheItem)) return;

	        if (getRemainingTicks(player) > 0) return;

	        // The range 5.0 is passed to TargetingUtil. A null result, or the player themselves,
	        // ends the activation before any cooldown is spent.
	        class_1309 target = TargetingUtil.getTarget(player, 5.0);
	        if (target == null) return;
	        if (target == player) return;

	        if (isProtectedTarget(player, target)) return;

	        // A player target costs 900 ticks (45 seconds at 20 ticks per second); any other
	        // target costs 200 ticks (10 seconds).
	        int cooldownTicks = target instanceof class_1657 ? 900 : 200;
	        // The cooldown, cast sound and talent hook all come before the armor check below. A
	        // target whose armor ignores the skill still costs the full cooldown, and the caster
	        // gets no lock and no pending hit.
	        COOLDOWNS.put(player.method_5667(), cooldownTicks);

	        float attackDamage = HeritageEnchantmentEffects.applyModMeleeSharpnessToBase(player.method_6047(), (float) player.method_45325(class_5134.field_23721));
	        // The cap is 2.5 times the sharpness-adjusted attack at cast time, clamped at zero.
	        // Later changes to the caster's gear do not alter the pending hit.
	        float damageCap = Math.max(0.0f, attackDamage * 2.5f);

	        player.method_37908().method_8396(null, player.method_24515(), NecroticScytheSounds.REAPER_CAST, class_3419.field_15248, 1.0f, 1.0f);

	        OneTalentBonuses.onSkillUsed(player);

	        if (AstralArmorEvents.tryIgnoreDirectedSkill(target)) return;

	        // The stun, the attack lock and the pending hit all use 30 ticks, so the hit resolves
	        // as the stun runs out.
	        target.method_6092(new class_1293(ModEffects.NECROTIC_STUN_ENTRY, 30));

	        ATTACK_LOCK_TICKS.put(player.method_5667(), 30);

	        PENDING_HITS.put(target.method_5667(), new PendingHit(player.method_5667(), player.method_51469(), 30, damageCap));
	    }

	    private static void onServerTick(MinecraftServer server) {
	        if (!COOLDOWNS.isEmpty()) {
	            Iterator<Map.Entry<UUID, Integer>> it = COOLDOWNS.entrySet().iterator();
	            while (it.hasNext()) {
	                var e = it.next();
	                // An entry of 1 is removed on the next tick, so a 200-tick cooldown clears
	                // after 200 tick ends.
	                int left = e.getValue() - 1;
	                if (left <= 0) it.remove();
	                else e.setValue(left);
	            }
	        }

	        if (!ATTACK_LOCK_TICKS.isEmpty()) {
	            Iterator<Map.Entry<UUID, Integer>> it = ATTACK_LOCK_TICKS.entrySet().iterator();
	            while (it.hasNext()) {
	                var e = it.next();
	                int left = e.getValue() - 1;
	                if (left <= 0) it.remove();
	                else e.setValue(left);
	            }
	        }

	        if (!PENDING_HITS.isEmpty()) {
	            Iterator<Map.Entry<UUID, PendingHit>> it = PENDING_HITS.entrySet().iterator();
	            while (it.hasNext()) {
	                var e = it.next();
	                PendingHit hit = e.getValue();
	                hit.ticksLeft--;
	                if (hit.ticksLeft > 0) continue;

	                // The hit is removed before any checks, so a hit whose target or caster is
	                // gone is discarded rather than retried.
	                it.remove();

	                class_3218 world = hit.world;
	                // The target is looked up only in the world stored at cast time.
	                class_1309 target = (class_1309) world.method_14190(e.getKey());
	                if (target == null || !target.method_5805()) continue;

	                // The caster must be a connected player who is alive. Protection is checked
	                // again because it may have changed during the delay.
	                class_3222 caster = world.method_8503().method_3760().method_14602(hit.casterUuid);
	                if (caster == null || !caster.method_5805()) continue;
	                if (isProtectedTarget(caster, target)) continue;

	                // Twice the missing health, capped by the caster's attack snapshot
	                float missing = target.method_6063() - target.method_6032();
	                float damage = missing * 2.0f;
	                if (damage > hit.damageCap) damage = hit.damageCap;
	                if (damage < 0.0f) damage = 0.0f;
	                target.method_5643(world.method_48963().method_48831(), damage);
	            }
	        }
	    }

	    private static boolean isProtectedTarget(class_1657 caster, class_1309 target) {
	        return FriendlyFireUtil.isProtected(caster, target);
	    }

	    /**
	     * Delayed hit data. Only ticksLeft changes after creation.
	     */
	    private static final class PendingHit {
	        final UUID casterUuid;
	        final class_3218 world;
	        final float damageCap;
	        int ticksLeft;

	        PendingHit(UUID casterUuid, class_3218 world, int ticksLeft, float damageCap) {
	            this.casterUuid = casterUuid;
	            this.world = world;
	            this.ticksLeft = ticksLeft;
	            this.damageCap = damageCap;
	        }
	    }
}
