/*
 * Effect that registers a fixed -0.3 modifier under SPEED_MOD_ID on attribute field_23719 in its
 * constructor. It also spawns one or two particles near the top of the affected entity, but only
 * on a server world and only when the remaining duration is even.
 */
package heritage.effects;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4081;
import net.minecraft.class_5134;

public class TideEffect extends class_1291 {
    private static final class_2960 SPEED_MOD_ID = class_2960.method_60655("heritage", "tide_slow");

    public TideEffect() {
        super(class_4081.field_18272, 0x3FA9FF);
        this.method_5566(class_5134.field_23719, SPEED_MOD_ID, -0.3D, class_1322.class_1323.field_6331);
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        // Even durations only: a duration of 10 runs the tick work, 9 does not.
        return (duration & 1) == 0;
    }

    @Override
    public boolean method_5572(class_1309 entity, int amplifier) {
        if (entity.method_37908() instanceof class_3218 world) {
            // One plus a random value below 2, so each run spawns one or two particles.
            int count = 1 + world.field_9229.method_43048(2);

            for (int i = 0; i < count; i++) {
                // x and z land within 0.3 of the entity's position; y sits between 75% and 95% of
                // method_17682 above method_23318.
                double x = entity.method_23317() + (world.field_9229.method_43058() - 0.5D) * 0.6D;
                double y = entity.method_23318() + entity.method_17682() * (0.75D + world.field_9229.method_43058() * 0.2D);
                double z = entity.method_23321() + (world.field_9229.method_43058() - 0.5D) * 0.6D;

                world.method_14199(
                    class_2398.field_18306,
                    x,
                    y,
                    z,
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
                );
            }

            // Both branches return true; the only difference is that worlds other than class_3218
            // spawn no particles.
            return true;
        } else {
            return true;
        }
    }
}
