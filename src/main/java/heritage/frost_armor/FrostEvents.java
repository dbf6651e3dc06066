package heritage.frost_armor;

import heritage.ModItems;
import heritage.util.FriendlyFireUtil;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1296;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1421;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * A full Frost set chills: whoever hits the wearer is slowed, and once a second enemies close to
 * the wearer are slowed too. Modelled on PhoenixEvents.
 */
public final class FrostEvents {

    private FrostEvents() {}

    private static final int AURA_INTERVAL_TICKS = 20;
    private static final double AURA_RADIUS = 4.0;
    private static final double AURA_RADIUS_SQ = AURA_RADIUS * AURA_RADIUS;
    /**
     * The aura refreshes Slowness I every second, so it lasts while the enemy stays close.
     */
    private static final int AURA_SLOW_TICKS = 30;
    private static final int AURA_SLOW_AMPLIFIER = 0;
    /**
     * An attacker gets Slowness II for 3 seconds.
     */
    private static final int ATTACKER_SLOW_TICKS = 60;
    private static final int ATTACKER_SLOW_AMPLIFIER = 1;

    public static void register() {
        // Always returns true: the hit lands as usual, the attacker is only chilled.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (!(entity instanceof class_3222 player)) return true;
            if (!isWearingFullFrost(player)) return true;
            if (!(source.method_5529() instanceof class_1309 attacker) || attacker == player) return true;
            if (FriendlyFireUtil.isProtected(player, attacker)) return true;

            attacker.method_6092(new class_1293(class_1294.field_5909, ATTACKER_SLOW_TICKS, ATTACKER_SLOW_AMPLIFIER, false, true));
            return true;
        });
    }

    public static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_37908().method_8510() % AURA_INTERVAL_TICKS != 0) continue;
            if (!isWearingFullFrost(player)) continue;
            if (!(player.method_37908() instanceof class_3218 world)) continue;

            class_243 center = player.method_19538();
            class_238 box = new class_238(
                    center.field_1352 - AURA_RADIUS, center.field_1351 - AURA_RADIUS, center.field_1350 - AURA_RADIUS,
                    center.field_1352 + AURA_RADIUS, center.field_1351 + AURA_RADIUS, center.field_1350 + AURA_RADIUS
            );
            for (class_1309 target : world.method_8390(class_1309.class, box, e -> e.method_5805() && e.method_5707(center) <= AURA_RADIUS_SQ)) {
                if (target == player) continue;
                if (FriendlyFireUtil.isProtected(player, target)) continue;
                if (target instanceof class_1296 || target instanceof class_1421) continue;

                target.method_6092(new class_1293(class_1294.field_5909, AURA_SLOW_TICKS, AURA_SLOW_AMPLIFIER, false, true));
            }
        }
    }

    private static boolean isWearingFullFrost(class_3222 player) {
        // All four slots must match, as for the Phoenix set.
        return player.method_6118(class_1304.field_6169).method_31574(ModItems.FROST_HELMET)
                && player.method_6118(class_1304.field_6174).method_31574(ModItems.FROST_CHESTPLATE)
                && player.method_6118(class_1304.field_6172).method_31574(ModItems.FROST_LEGGINGS)
                && player.method_6118(class_1304.field_6166).method_31574(ModItems.FROST_BOOTS);
    }
}
