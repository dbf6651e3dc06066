package heritage.effects;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

/**
 * The visible part of the phoenix burn. It deals no damage itself: the burn damage ticks in
 * PhoenixDots, which every caller feeds together with this effect, so ticking here as well would
 * hit twice.
 */
public class PhoenixBurnEffect extends class_1291 {
    public PhoenixBurnEffect() {
        super(class_4081.field_18272, 0xFF6A1A);
    }
}
