// Stand-in for Minecraft's EntityAttributes (class_5134), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * Only nine attributes are declared in this stub, fewer than the game's EntityAttributes, which
 * also has others such as luck, attack knockback and flying speed.
 */
public class class_5134 {
    /** generic.max_health */
    public static final class_6880<class_1320> field_23716 = register("generic.max_health", 20.0, 1.0, 1024.0);
    /** generic.follow_range */
    public static final class_6880<class_1320> field_23717 = register("generic.follow_range", 32.0, 0.0, 2048.0);
    /** generic.knockback_resistance */
    public static final class_6880<class_1320> field_23718 = register("generic.knockback_resistance", 0.0, 0.0, 1.0);
    /** generic.movement_speed */
    public static final class_6880<class_1320> field_23719 = register("generic.movement_speed", 0.7, 0.0, 1024.0);
    /** generic.attack_damage */
    public static final class_6880<class_1320> field_23721 = register("generic.attack_damage", 2.0, 0.0, 2048.0);
    /** generic.attack_speed */
    public static final class_6880<class_1320> field_23723 = register("generic.attack_speed", 4.0, 0.0, 1024.0);
    /** generic.armor */
    public static final class_6880<class_1320> field_23724 = register("generic.armor", 0.0, 0.0, 30.0);
    /** generic.armor_toughness */
    public static final class_6880<class_1320> field_23725 = register("generic.armor_toughness", 0.0, 0.0, 20.0);
    /** generic.max_absorption */
    public static final class_6880<class_1320> field_45124 = register("generic.max_absorption", 0.0, 0.0, 2048.0);

    private static class_6880<class_1320> register(String id, double fallback, double min, double max) {
        return class_2378.method_47985(class_7923.field_41190, class_2960.method_60656(id),
                new class_1329("attribute.name." + id, fallback, min, max));
    }
}
