package heritage.client.rpg;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;

/**
 * Looping background sound of the RPG skills wheel. RpgSkillsWheelScreen starts it from init and
 * stops it from removed. init runs again on every resize, so start does nothing while the loop is
 * already playing, and stop does nothing when nothing is playing.
 */
@Environment(EnvType.CLIENT)
public final class RpgMenuLoopSoundManager {

    /**
     * Played on the client only, so the sound needs no registered event; the id is resolved
     * through assets/heritage/sounds.json.
     */
    private static final class_2960 MENU_LOOP = class_2960.method_60655("heritage", "rpg_menu_loop");

    /**
     * The instance handed to the sound manager, kept so the same one can be stopped. Null while
     * nothing is playing.
     */
    private static class_1113 playing = null;

    private RpgMenuLoopSoundManager() {
    }

    public static void start() {
        if (playing != null) return;

        // Not positional (relative, no attenuation), repeating with no delay between loops.
        playing = new class_1109(
                MENU_LOOP,
                class_3419.field_15250,
                1.0f,
                1.0f,
                class_1113.method_43221(),
                true,
                0,
                class_1113.class_1114.field_5478,
                0.0,
                0.0,
                0.0,
                true
        );
        class_310.method_1551().method_1483().method_4873(playing);
    }

    public static void stop() {
        if (playing == null) return;

        class_310.method_1551().method_1483().method_4870(playing);
        playing = null;
    }
}
