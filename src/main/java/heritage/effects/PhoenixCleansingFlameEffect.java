package heritage.effects;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

/**
 * The visible part of the cleansing flame. Like PhoenixBurnEffect it deals no damage itself; the
 * cleansing damage ticks in PhoenixDots.
 */
public class PhoenixCleansingFlameEffect extends class_1291 {
    public PhoenixCleansingFlameEffect() {
        super(class_4081.field_18272, 0xFFE27A);
    }
}
