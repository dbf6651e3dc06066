package heritage.weapon.necrotic_scythe;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3966;

/**
 * Finds the living entity the player looks at. Friendly fire is left to the caller.
 */
public final class TargetingUtil {
    private TargetingUtil() {}

    /**
     * Returns the first living, alive entity other than the player along the look ray within
     * range, or null.
     */
    public static class_1309 getTarget(class_1657 player, double range) {
        class_243 start = player.method_5836(1.0F);
        class_243 dir = player.method_5828(1.0F);
        class_243 end = start.method_1019(dir.method_1021(range));

        // The player's box stretched along the look vector and widened by 1 on each side; the last
        // argument limits hits to range squared.
        class_238 box = player.method_5829()
                .method_18804(dir.method_1021(range))
                .method_1009(1.0D, 1.0D, 1.0D);

        class_3966 hit = class_1675.method_18075(
                player,
                start,
                end,
                box,
                entity -> entity instanceof class_1309 && entity.method_5805() && entity != player,
                range * range
        );

        if (hit == null) return null;
        return hit.method_17782() instanceof class_1309 le ? le : null;
    }
}
