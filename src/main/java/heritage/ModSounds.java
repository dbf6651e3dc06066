package heritage;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * Sound events, registered as heritage:<name> while the class initializes. ModItems reads two of
 * these fields in its own static initializer, so they have to exist as soon as this class loads;
 * register() only makes sure it has loaded.
 */
public final class ModSounds {
    private ModSounds() {
    }

    public static final class_3414 CONE_SLASH_UPGRADE_USE = register("cone_slash_upgrade_use");
    public static final class_3414 AGHANIM_SHARD_USE = register("aghanim_shard_use");
    public static final class_3414 SAMURAI_CRITICAL_MARK_APPLY = register("samurai_critical_mark_apply");
    public static final class_3414 SAMURAI_CRITICAL_MARK_ACTIVATE = register("samurai_critical_mark_activate");
    public static final class_3414 SAMURAI_ECHO_STRIKES_CAST = register("samurai_echo_strikes_cast");
    public static final class_3414 EXORCIST_BANISHMENT_RITUAL = register("exorcist_banishment_ritual");

    public static void register() {
    }

    private static class_3414 register(String path) {
        class_2960 id = class_2960.method_60655("heritage", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
