// Stand-in for Minecraft's StatusEffects (class_1294), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * The vanilla status effects the mod uses, registered in class_7923.field_41174 under their
 * vanilla ids, with their vanilla category, colour and attribute modifiers.
 */
public class class_1294 {
    /** SPEED */
    public static final class_6880<class_1291> field_5904 = register("speed", new class_1291(class_4081.field_18271, 0x33EBFF)
            .method_5566(class_5134.field_23719, class_2960.method_60656("effect.speed"), 0.2, class_1322.class_1323.field_6331));
    /** SLOWNESS */
    public static final class_6880<class_1291> field_5909 = register("slowness", new class_1291(class_4081.field_18272, 0x8BAFE0)
            .method_5566(class_5134.field_23719, class_2960.method_60656("effect.slowness"), -0.15, class_1322.class_1323.field_6331));
    /** MINING_FATIGUE */
    public static final class_6880<class_1291> field_5901 = register("mining_fatigue", new class_1291(class_4081.field_18272, 0x4A4217)
            .method_5566(class_5134.field_23723, class_2960.method_60656("effect.mining_fatigue"), -0.1, class_1322.class_1323.field_6331));
    /** STRENGTH */
    public static final class_6880<class_1291> field_5910 = register("strength", new class_1291(class_4081.field_18271, 0xFFC700)
            .method_5566(class_5134.field_23721, class_2960.method_60656("effect.strength"), 3.0, class_1322.class_1323.field_6328));
    /** REGENERATION: heals 1 every 50 >> amplifier ticks. */
    public static final class_6880<class_1291> field_5924 = register("regeneration", new class_1291(class_4081.field_18271, 0xCD5CAB) {
        @Override
        public boolean method_5552(int duration, int amplifier) {
            int interval = 50 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }

        @Override
        public boolean method_5572(class_1309 entity, int amplifier) {
            if (entity.method_6032() < entity.method_6063()) entity.method_6025(1.0F);
            return true;
        }
    });
    /** RESISTANCE */
    public static final class_6880<class_1291> field_5907 = register("resistance", new class_1291(class_4081.field_18271, 0x9146F0));
    /** FIRE_RESISTANCE */
    public static final class_6880<class_1291> field_5918 = register("fire_resistance", new class_1291(class_4081.field_18271, 0xFF9900));
    /** BLINDNESS */
    public static final class_6880<class_1291> field_5919 = register("blindness", new class_1291(class_4081.field_18272, 0x1F1F23));
    /** WEAKNESS */
    public static final class_6880<class_1291> field_5911 = register("weakness", new class_1291(class_4081.field_18272, 0x484D48)
            .method_5566(class_5134.field_23721, class_2960.method_60656("effect.weakness"), -4.0, class_1322.class_1323.field_6328));
    /** POISON */
    public static final class_6880<class_1291> field_5899 = register("poison", new class_8635(class_4081.field_18272, 0x87A363));
    /** WITHER */
    public static final class_6880<class_1291> field_5920 = register("wither", new class_8638(class_4081.field_18272, 0x736156));
    /** GLOWING */
    public static final class_6880<class_1291> field_5912 = register("glowing", new class_1291(class_4081.field_18273, 0x94A061));
    /** WIND_CHARGED */
    public static final class_6880<class_1291> field_50118 = register("wind_charged", new class_1291(class_4081.field_18272, 0xBDC9FF));
    /** WEAVING */
    public static final class_6880<class_1291> field_50119 = register("weaving", new class_1291(class_4081.field_18272, 0x78695A));
    /** OOZING */
    public static final class_6880<class_1291> field_50120 = register("oozing", new class_1291(class_4081.field_18272, 0x99FFA3));
    /** INFESTED */
    public static final class_6880<class_1291> field_50121 = register("infested", new class_1291(class_4081.field_18272, 0x8C9B8C));

    /**
     * Effects registered without a subclass here get no death or hurt behaviour, so wind charged,
     * weaving, oozing and infested do nothing, unlike Minecraft, where dying releases a wind
     * burst, cobwebs or slimes and infested entities spawn silverfish when hurt.
     */
    private static class_6880<class_1291> register(String id, class_1291 effect) {
        return class_2378.method_47985(class_7923.field_41174, class_2960.method_60656(id), effect);
    }
}
