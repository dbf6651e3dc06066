// Stand-in for Minecraft's ParticleTypes (class_2398), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** The vanilla particle types the mod spawns, registered under their vanilla ids. */
public class class_2398 {
    /** DUST */
    public static final class_2396<class_2390> field_11212 = class_2378.method_10230(
            class_7923.field_41180, class_2960.method_60656("dust"), new class_2396<class_2390>(false) {});
    /** HEART */
    public static final class_2400 field_11201 = register("heart", false);
    /** POOF */
    public static final class_2400 field_11203 = register("poof", false);
    /** CLOUD */
    public static final class_2400 field_11204 = register("cloud", false);
    /** CRIT */
    public static final class_2400 field_11205 = register("crit", false);
    /** END_ROD */
    public static final class_2400 field_11207 = register("end_rod", false);
    /** ENCHANTED_HIT */
    public static final class_2400 field_11208 = register("enchanted_hit", false);
    /** DAMAGE_INDICATOR */
    public static final class_2400 field_11209 = register("damage_indicator", true);
    /** HAPPY_VILLAGER */
    public static final class_2400 field_11211 = register("happy_villager", false);
    /** PORTAL */
    public static final class_2400 field_11214 = register("portal", false);
    /** ENCHANT */
    public static final class_2400 field_11215 = register("enchant", false);
    /** DRAGON_BREATH */
    public static final class_2400 field_11216 = register("dragon_breath", false);
    /** TOTEM_OF_UNDYING */
    public static final class_2400 field_11220 = register("totem_of_undying", false);
    /** SWEEP_ATTACK */
    public static final class_2400 field_11227 = register("sweep_attack", true);
    /** EXPLOSION */
    public static final class_2400 field_11236 = register("explosion", true);
    /** LARGE_SMOKE */
    public static final class_2400 field_11237 = register("large_smoke", false);
    /** LAVA */
    public static final class_2400 field_11239 = register("lava", false);
    /** FLAME */
    public static final class_2400 field_11240 = register("flame", false);
    /** WITCH */
    public static final class_2400 field_11249 = register("witch", false);
    /** SMOKE */
    public static final class_2400 field_11251 = register("smoke", false);
    /** FALLING_WATER */
    public static final class_2400 field_18306 = register("falling_water", false);
    /** SOUL_FIRE_FLAME */
    public static final class_2400 field_22246 = register("soul_fire_flame", false);
    /** SOUL */
    public static final class_2400 field_23114 = register("soul", false);
    /** REVERSE_PORTAL */
    public static final class_2400 field_23190 = register("reverse_portal", false);
    /** SMALL_FLAME */
    public static final class_2400 field_27783 = register("small_flame", false);
    /** GLOW */
    public static final class_2400 field_28479 = register("glow", true);
    /** WAX_OFF */
    public static final class_2400 field_29642 = register("wax_off", true);
    /** ELECTRIC_SPARK */
    public static final class_2400 field_29644 = register("electric_spark", true);
    /** SONIC_BOOM */
    public static final class_2400 field_38908 = register("sonic_boom", true);
    /** GUST */
    public static final class_2400 field_47494 = register("gust", true);

    private static class_2400 register(String name, boolean alwaysShow) {
        return class_2378.method_10230(class_7923.field_41180, class_2960.method_60656(name), new class_2400(alwaysShow));
    }
}
