// Stand-in for Minecraft's SoundInstance (class_1113), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A sound the client plays. */
public interface class_1113 {
    class_2960 getId();

    class_3419 getCategory();

    boolean isRepeatable();

    /** createRandom */
    static class_5819 method_43221() {
        return class_5819.create(Holder.nextSeed++);
    }

    final class Holder {
        private static long nextSeed;

        private Holder() {}
    }

    /** AttenuationType */
    enum class_1114 {
        /** NONE: heard at the same volume everywhere */
        field_5478,
        LINEAR;
    }
}
