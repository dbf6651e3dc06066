package heritage.effects;

import net.minecraft.class_1291;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_5131;
import net.minecraft.class_5134;

/**
 * The Smoke dagger slow. SamuraiSmokeAbility applies it with amplifier rank - 1; the slow grows
 * with the amplifier, the counterpart of SamuraiSmokeSpeedEffect on the caster.
 */
public class SamuraiDaggerSlowEffect extends class_1291 {
    private static final class_2960 SPEED_ID =
        class_2960.method_60655("heritage", "samurai_dagger_slow");

    /**
     * Indexed by amplifier after the clamp below. Amplifier 0 gives -0.15 and amplifier 4 or
     * higher gives -0.35.
     */
    private static final double[] SLOW = new double[] {
        0.15D,
        0.20D,
        0.25D,
        0.30D,
        0.35D
    };

    public SamuraiDaggerSlowEffect() {
        super(class_4081.field_18272, 0x4A4E5C);
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        return false;
    }

    @Override
    public void method_5555(class_5131 attributeContainer, int amplifier) {
        // Cleared first, so reapplying with another amplifier replaces the slow.
        removeSpeedModifier(attributeContainer);

        class_1324 attr = attributeContainer.method_45329(class_5134.field_23719);
        if (attr == null) {
            return;
        }

        int index = Math.max(0, Math.min(SLOW.length - 1, amplifier));
        attr.method_26837(new class_1322(
            SPEED_ID,
            -SLOW[index],
            class_1322.class_1323.field_6331
        ));
    }

    @Override
    public void method_5562(class_5131 attributeContainer) {
        removeSpeedModifier(attributeContainer);
    }

    private void removeSpeedModifier(class_5131 attributeContainer) {
        class_1324 attr = attributeContainer.method_45329(class_5134.field_23719);
        if (attr == null) {
            return;
        }

        if (attr.method_6199(SPEED_ID) != null) {
            attr.method_6200(SPEED_ID);
        }
    }
}
