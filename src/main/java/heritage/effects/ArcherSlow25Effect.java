/*
 * Harmful status effect whose only behaviour is one movement speed modifier, held while the effect
 * lasts.
 */
package heritage.effects;

import net.minecraft.class_1291;
import net.minecraft.class_1322;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_5134;

/**
 * The Marked Zone slow: a fixed -25% movement speed.
 */
public class ArcherSlow25Effect extends class_1291 {
    /**
     * A fixed id keeps one modifier per entity, so reapplying replaces it rather than stacking.
     */
    private static final class_2960 SPEED_MOD_ID = class_2960.method_60655("heritage", "archer_slow_25");

    public ArcherSlow25Effect() {
        super(class_4081.field_18272, 0x4F7A3A);
        // The amount scales by amplifier + 1, so amplifier 0 gives the -25% and amplifier 1 would
        // give -50%.
        this.method_5566(class_5134.field_23719, SPEED_MOD_ID, -0.25D, class_1322.class_1323.field_6331);
    }
}
