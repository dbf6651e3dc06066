package heritage.effects;

import net.minecraft.class_1291;
import net.minecraft.class_1322;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_5134;

/**
 * The Heavenly Gust vortex snare: a fixed -30% movement speed, the same slow as TideEffect. The
 * pull towards the vortex is done by HeavenlyGustVortexScheduler.
 */
public class WindSnareEffect extends class_1291 {
    private static final class_2960 SPEED_MOD_ID = class_2960.method_60655("heritage", "wind_snare_slow");

    public WindSnareEffect() {
        super(class_4081.field_18272, 0xA9E4F2);
        this.method_5566(class_5134.field_23719, SPEED_MOD_ID, -0.3D, class_1322.class_1323.field_6331);
    }
}
