/*
 * Holds the Danzleif and Tyrfing item, which is created and registered under
 * heritage:danzleif_and_tyrfing when this class is initialized.
 */
package heritage.weapon.DanzleifTyrfing;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class DanzleifItems {
    public static final class_1792 DANZLEIF_AND_TYRFING = class_2378.method_10230(
        class_7923.field_41178,
        class_2960.method_60655("heritage", "danzleif_and_tyrfing"),
        new DanzleifTyrfingItem()
    );

    private DanzleifItems() {}

    /**
     * Calling this forces class initialization, which runs the static registration once.
     */
    public static void register() {
        // Class load hook
    }
}
