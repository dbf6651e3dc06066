/*
 * Effect that raises one attribute by a fraction chosen from its amplifier, handled wholly through
 * a modifier with the fixed id SPEED_ID. method_5555 strips any modifier with that id and then
 * adds a fresh one for the current amplifier, and method_5562 strips it again.
 */
package heritage.effects;

import net.minecraft.class_1291;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_5131;
import net.minecraft.class_5134;

public class SamuraiSmokeSpeedEffect extends class_1291 {
    private static final class_2960 SPEED_ID =
        class_2960.method_60655("heritage", "samurai_smoke_speed");

    /**
     * Indexed by amplifier: amplifier 0 gives 0.08, and every amplifier from 4 up reads 0.16.
     */
    private static final double[] SPEED_BONUS = new double[] {
        0.08D,
        0.10D,
        0.12D,
        0.14D,
        0.16D
    };

    public SamuraiSmokeSpeedEffect() {
        super(class_4081.field_18271, 0x6D7288); // soft smoke blue
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        // Returning false for every duration leaves all behaviour to the attribute modifier.
        return false;
    }

    @Override
    public void method_5555(class_5131 attributeContainer, int amplifier) {
        // Removing first keeps a reapply at a new amplifier from adding a second modifier under
        // the same id.
        removeSpeedModifier(attributeContainer);

        class_1324 attr = attributeContainer.method_45329(class_5134.field_23719);
        if (attr == null) {
            return;
        }

        // Clamps the amplifier into the table: amplifier 7 becomes index 4 (0.16), and a negative
        // amplifier becomes index 0 (0.08).
        int index = Math.max(0, Math.min(SPEED_BONUS.length - 1, amplifier));
        class_1322 mod = new class_1322(
            SPEED_ID,
            SPEED_BONUS[index],
            class_1322.class_1323.field_6331
        );

        attr.method_26837(mod);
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

        // The removal call runs only when a modifier with SPEED_ID is present.
        if (attr.method_6199(SPEED_ID) != null) {
            attr.method_6200(SPEED_ID);
        }
    }
}
