// Stand-in for Minecraft's StatusEffectInstance (class_1293), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_1293 implements Comparable<class_1293> {
    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean showParticles;
    private final boolean showIcon;

    public class_1293(class_6880<class_1291> effect, int duration) {
        this(effect, duration, 0);
    }

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this(effect, duration, amplifier, ambient, showParticles, showParticles);
    }

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public int method_5578() {
        return amplifier;
    }

    public class_6880<class_1291> method_5579() {
        return type;
    }

    public boolean method_5581() {
        return showParticles;
    }

    public int method_5584() {
        return duration;
    }

    public boolean method_5591() {
        return ambient;
    }

    public boolean method_5592() {
        return showIcon;
    }

    /** One tick of the effect on its entity; false when it has run out. */
    boolean update(class_1309 entity) {
        // A duration of -1 ends the effect here, while Minecraft treats it as infinite and keeps
        // it.
        if (duration > 0) {
            if (type.comp_349().method_5552(duration, amplifier) && !type.comp_349().method_5572(entity, amplifier)) {
                duration = 0;
            }
            duration--;
        }
        return duration > 0;
    }

    @Override
    public int compareTo(class_1293 o) {
        // Orders by duration alone; Minecraft also weighs ambient state and effect colour.
        return Integer.compare(duration, o.duration);
    }

    @Override
    public String toString() {
        return type + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
