// Stand-in for Minecraft's PositionedSoundInstance (class_1109), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_2960 id;
    private final class_3419 category;
    private final float volume;
    private final float pitch;
    private final boolean repeat;
    private final int repeatDelay;
    private final class_1113.class_1114 attenuationType;
    private final double x;
    private final double y;
    private final double z;
    private final boolean relative;

    /**
     * Minecraft keeps the random to pick among a sound event's variants, but this stub drops it;
     * it stores position, attenuation, delay and the relative flag but never reads them.
     */
    public class_1109(class_2960 id, class_3419 category, float volume, float pitch, class_5819 random, boolean repeat,
            int repeatDelay, class_1113.class_1114 attenuationType, double x, double y, double z, boolean relative) {
        this.id = id;
        this.category = category;
        this.volume = volume;
        this.pitch = pitch;
        this.repeat = repeat;
        this.repeatDelay = repeatDelay;
        this.attenuationType = attenuationType;
        this.x = x;
        this.y = y;
        this.z = z;
        this.relative = relative;
    }

    @Override
    public class_2960 getId() {
        return id;
    }

    @Override
    public class_3419 getCategory() {
        return category;
    }

    @Override
    public boolean isRepeatable() {
        return repeat;
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    @Override
    public String toString() {
        return id + (repeat ? " (looping)" : "") + " in " + category;
    }
}
