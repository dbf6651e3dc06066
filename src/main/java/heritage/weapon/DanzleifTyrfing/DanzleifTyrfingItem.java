/*
 * Defines the Danzleif and Tyrfing item, a weapon that does not stack. Its constructor attaches
 * five additive attribute modifiers for attack damage, attack speed, max health, armor and
 * toughness. The item shows the enchantment glint on every stack, reports an enchantability of 15
 * and adds translated header and stat lines to its tooltip.
 */
package heritage.weapon.DanzleifTyrfing;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

public class DanzleifTyrfingItem extends class_1792 {
    /**
     * Each modifier has its own identifier, because a modifier with the same identifier on the
     * same attribute would replace the earlier one instead of adding to it.
     */
    private static final class_2960 DAMAGE_ID = class_2960.method_60655("heritage", "danzleif_tyrfing_damage");
    private static final class_2960 SPEED_ID = class_2960.method_60655("heritage", "danzleif_tyrfing_speed");
    private static final class_2960 HP_ID = class_2960.method_60655("heritage", "danzleif_tyrfing_hp");
    private static final class_2960 ARMOR_ID = class_2960.method_60655("heritage", "danzleif_tyrfing_armor");
    private static final class_2960 TOUGH_ID = class_2960.method_60655("heritage", "danzleif_tyrfing_tough");

    public DanzleifTyrfingItem() {
        // Every modifier uses operation field_6328 and slot field_49217, so the values are flat
        // additions while the item is in that slot; for example, a base attack speed of 4.0 minus
        // 2.3 leaves 1.7. The component is built with method_58423(false), and the custom tooltip
        // lines below present damage and speed instead.
        super(new class_1792.class_1793()
            .method_7889(1)
            .method_57349(
                class_9334.field_49636,
                class_9285.method_57480()
                    .method_57487(
                        class_5134.field_23721,
                        new class_1322(DAMAGE_ID, 6.2, class_1322.class_1323.field_6328),
                        class_9274.field_49217
                    )
                    .method_57487(
                        class_5134.field_23723,
                        new class_1322(SPEED_ID, -2.3, class_1322.class_1323.field_6328),
                        class_9274.field_49217
                    )
                    .method_57487(
                        class_5134.field_23716,
                        new class_1322(HP_ID, 2.0, class_1322.class_1323.field_6328),
                        class_9274.field_49217
                    )
                    .method_57487(
                        class_5134.field_23724,
                        new class_1322(ARMOR_ID, 2.0, class_1322.class_1323.field_6328),
                        class_9274.field_49217
                    )
                    .method_57487(
                        class_5134.field_23725,
                        new class_1322(TOUGH_ID, 2.0, class_1322.class_1323.field_6328),
                        class_9274.field_49217
                    )
                    .method_57486()
                    .method_58423(false)
            )
        );
    }

    /**
     * Returns true for every stack, so the glint shows even without enchantments.
     */
    @Override
    public boolean method_7870(class_1799 stack) {
        return true;
    }

    /**
     * A fixed value of 15, the same for every stack.
     */
    public int method_7837() {
        return 15;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // super runs first, so the default tooltip lines appear above the added ones.
        super.method_7851(stack, context, tooltip, type);

        tooltip.add(class_2561.method_43471("tooltip.heritage.danzleif_tyrfing.legendary")
            .method_27695(class_124.field_1065, class_124.field_1067));
        // method_43473 adds an empty line between the header and the stat lines.
        tooltip.add(class_2561.method_43473());

        tooltip.add(class_2561.method_43471("tooltip.heritage.danzleif_tyrfing.stat_damage")
            .method_27692(class_124.field_1078));
        tooltip.add(class_2561.method_43471("tooltip.heritage.danzleif_tyrfing.stat_speed")
            .method_27692(class_124.field_1078));
    }
}
