package heritage.rpg;

import net.minecraft.class_1320;
import net.minecraft.class_1329;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * The RPG attributes, registered as heritage:<name> while the class initializes, so any class
 * that reads a field (an effect constructor, the player's default attributes) gets a registered
 * holder whenever it comes first; init() only makes sure the class has loaded.
 *
 * <ul>
 *   <li>SKILL_DAMAGE, MELEE_WEAPON_DAMAGE, RANGED_WEAPON_DAMAGE and HEALING_RECEIVED are
 *   multipliers with a base of 1.0: callers multiply by the value, and talent modifiers add
 *   fractions to it (0.15 makes it 1.15).</li>
 *   <li>EFFECT_RESISTANCE is a bonus with a base of 0.0: incoming harmful durations are divided by
 *   1 + value.</li>
 *   <li>PASSIVE_REGENERATION is health per second with a base of 0.0, added to the passive
 *   regeneration.</li>
 * </ul>
 */
public final class ModAttributes {
    private ModAttributes() {
    }

    public static final class_6880<class_1320> SKILL_DAMAGE = register("skill_damage", 1.0D, 0.0D, 1024.0D);
    public static final class_6880<class_1320> EFFECT_RESISTANCE = register("effect_resistance", 0.0D, 0.0D, 1024.0D);
    public static final class_6880<class_1320> MELEE_WEAPON_DAMAGE = register("melee_weapon_damage", 1.0D, 0.0D, 1024.0D);
    public static final class_6880<class_1320> RANGED_WEAPON_DAMAGE = register("ranged_weapon_damage", 1.0D, 0.0D, 1024.0D);
    public static final class_6880<class_1320> HEALING_RECEIVED = register("healing_received", 1.0D, 0.0D, 1024.0D);
    public static final class_6880<class_1320> PASSIVE_REGENERATION = register("passive_regeneration", 0.0D, 0.0D, 1024.0D);

    public static void init() {
    }

    private static class_6880<class_1320> register(String path, double fallback, double min, double max) {
        return class_2378.method_47985(
            class_7923.field_41190,
            class_2960.method_60655("heritage", path),
            new class_1329("attribute.name.heritage." + path, fallback, min, max)
        );
    }
}
