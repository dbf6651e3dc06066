// Stand-in for Minecraft's WitherStatusEffect (class_8638), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** Wither: 1 wither damage every 40 >> amplifier ticks. */
class class_8638 extends class_1291 {
    /** The damage type minecraft:wither. */
    private static final class_5321<Object> WITHER = class_5321.method_29179(
            class_5321.method_29180(class_2960.method_60656("damage_type")), class_2960.method_60656("wither"));

    class_8638(class_4081 category, int color) {
        super(category, color);
    }

    /** applyUpdateEffect */
    @Override
    public boolean method_5572(class_1309 entity, int amplifier) {
        entity.method_5643(new class_1282(WITHER, null, null), 1.0F);
        return true;
    }

    /** canApplyUpdateEffect */
    @Override
    public boolean method_5552(int duration, int amplifier) {
        int interval = 40 >> amplifier;
        return interval <= 0 || duration % interval == 0;
    }
}
