/*
 * Registers the spirit spear item under the heritage namespace in a static field initializer.
 * Registration therefore happens exactly once, when the class first loads.
 */
package heritage.registry;

import heritage.weapon.spirit_spear.SpiritSpearItem;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ModItems {
    private ModItems() {}

    public static final class_1792 SPIRIT_SPEAR = class_2378.method_10230(
        class_7923.field_41178,
        class_2960.method_60655("heritage", "spirit_spear"),
        new SpiritSpearItem()
    );

    // Calling this loads the class, which registers the items above.
    public static void init() {}
}
