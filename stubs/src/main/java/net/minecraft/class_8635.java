// Stand-in for Minecraft's PoisonStatusEffect (class_8635), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** Poison: 1 magic damage every 25 >> amplifier ticks, never below 1 health. */
class class_8635 extends class_1291 {
    class_8635(class_4081 category, int color) {
        super(category, color);
    }

    /** applyUpdateEffect */
    @Override
    public boolean method_5572(class_1309 entity, int amplifier) {
        if (entity.method_6032() > 1.0F) {
            entity.method_5643(entity.method_48923().method_48831(), 1.0F);
        }
        return true;
    }

    /** canApplyUpdateEffect */
    @Override
    public boolean method_5552(int duration, int amplifier) {
        int interval = 25 >> amplifier;
        return interval <= 0 || duration % interval == 0;
    }
}
