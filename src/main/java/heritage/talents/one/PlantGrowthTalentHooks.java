package heritage.talents.one;

import net.minecraft.class_2256;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

/**
 * The extra growth step of the bone-meal talent (node 22).
 */
public final class PlantGrowthTalentHooks {
    private PlantGrowthTalentHooks() {
    }

    /**
     * With probability chance, grows the plant at pos one more step, the way one more bone meal
     * would, without using an item. A plant that is fully grown, or no longer fertilizable, is
     * left alone.
     */
    public static void tryExtraGrowthPulse(class_3218 world, class_2338 pos, class_5819 random, float chance) {
        if (random.method_43057() >= chance) {
            return;
        }

        // Read again after the bone meal, which may have changed the block or grown it fully.
        class_2680 state = world.method_8320(pos);

        if (!(state.method_26204() instanceof class_2256 fertilizable)) {
            return;
        }

        if (!fertilizable.method_9651(world, pos, state) || !fertilizable.method_9650(world, random, pos, state)) {
            return;
        }

        fertilizable.method_9652(world, random, pos, state);
    }
}
