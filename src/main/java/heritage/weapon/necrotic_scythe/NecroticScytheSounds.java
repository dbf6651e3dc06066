package heritage.weapon.necrotic_scythe;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * The scythe's own sound, registered as heritage:reaper_cast while the class initializes;
 * register() only makes sure it has loaded.
 */
public final class NecroticScytheSounds {
    private NecroticScytheSounds() {
    }

    public static final class_3414 REAPER_CAST = register("reaper_cast");

    public static void register() {
    }

    private static class_3414 register(String path) {
        class_2960 id = class_2960.method_60655("heritage", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
