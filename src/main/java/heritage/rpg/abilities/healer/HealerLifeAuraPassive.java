package heritage.rpg.abilities.healer;

import heritage.rpg.RpgAbilityBlock;
import heritage.rpg.RpgData;
import heritage.rpg.RpgStarGate;
import heritage.rpg.data.PlayerRpgData;
import heritage.util.FriendlyFireUtil;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Healer slot-3 passive: a pulse every PULSE_INTERVAL_TICKS heals the healer and every ally
 * within RADIUS. The health actually restored feeds the allies' Life Debt and the Shadow Curse
 * aura hook.
 */
public final class HealerLifeAuraPassive {
    private static final double RADIUS = 6.0D;
    private static final int PULSE_INTERVAL_TICKS = 40;

    /**
     * Heal per pulse by rank, index 0 unused. Rank 3 restores 0.7 health every 2 seconds.
     */
    private static final float[] HEAL_PER_PULSE = {0.0F, 0.5F, 0.6F, 0.7F, 0.85F, 1.0F};

    private static boolean initDone = false;

    private HealerLifeAuraPassive() {
    }

    public static void init() {
        // A second listener would pulse twice per interval.
        if (initDone) {
            return;
        }
        initDone = true;
        ServerTickEvents.END_SERVER_TICK.register(HealerLifeAuraPassive::tick);
    }

    private static void tick(MinecraftServer server) {
        if (server.method_3780() % PULSE_INTERVAL_TICKS != 0) {
            return;
        }
        for (class_3222 healer : server.method_3760().method_14571()) {
            int rank = getActiveRank(healer);
            if (rank > 0) {
                pulse(healer, rank);
            }
        }
    }

    private static int getActiveRank(class_3222 player) {
        if (!player.method_5805()) return 0;
        PlayerRpgData data = RpgData.get(player);
        if (!"healer".equals(data.getClassId())) return 0;
        if (!RpgStarGate.hasStars(player, 3)) return 0;
        if (RpgAbilityBlock.isPassiveAbilitiesBlocked(player)) return 0;
        return Math.max(0, Math.min(5, data.getRank("heritage:healer_life_aura")));
    }

    private static void pulse(class_3222 healer, int rank) {
        class_3218 world = healer.method_51469();
        // The box reaches 3 blocks vertically; the squared distance trims it to a 6-block sphere.
        class_238 box = healer.method_5829().method_1009(RADIUS, 3.0D, RADIUS);

        List<class_1309> targets = new ArrayList<>();
        // The healer is added explicitly, like the Valkyrie blessing does with its caster.
        targets.add(healer);
        targets.addAll(world.method_8390(class_1309.class, box, e -> e != healer
                && e.method_5805()
                && e.method_5858(healer) <= RADIUS * RADIUS
                && FriendlyFireUtil.isProtected(healer, e)));

        float totalHealed = 0.0F;
        for (class_1309 target : targets) {
            float before = target.method_6032();
            target.method_6025(HEAL_PER_PULSE[rank]);
            // Only the health actually restored counts; a target at full health gives 0.
            float healed = Math.max(0.0F, target.method_6032() - before);
            if (healed <= 0.0F) {
                continue;
            }
            totalHealed += healed;
            world.method_14199(class_2398.field_11201, target.method_23317(), target.method_23323(0.9D), target.method_23321(), 2, 0.25D, 0.2D, 0.25D, 0.0D);
        }

        if (totalHealed > 0.0F) {
            HealerShadowCurseAbility.onAuraGrantedHeal(healer, totalHealed);
        }
    }
}
