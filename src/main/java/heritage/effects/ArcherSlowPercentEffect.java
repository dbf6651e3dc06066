package heritage.effects;

import net.minecraft.class_1291;
import net.minecraft.class_1322;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_5134;

/**
 * One movement slow tier. The modifier id is heritage:<id>, the same path the effect is
 * registered under, so every tier keeps its own modifier and two tiers can be active together.
 */
public class ArcherSlowPercentEffect extends class_1291 {
    public ArcherSlowPercentEffect(String id, double fraction) {
        super(class_4081.field_18272, 0x6E8B5A);
        // 0.13 gives -13% movement speed, with the same operation as TideEffect.
        this.method_5566(
            class_5134.field_23719,
            class_2960.method_60655("heritage", id),
            -fraction,
            class_1322.class_1323.field_6331
        );
    }
}
