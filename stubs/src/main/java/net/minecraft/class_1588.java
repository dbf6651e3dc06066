// Stand-in for Minecraft's HostileEntity (class_1588), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A monster. */
public abstract class class_1588 extends class_1314 {
    protected class_1588(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    /** createHostileAttributes */
    public static class_5132.class_5133 method_26918() {
        return class_1308.method_26828().method_26867(class_5134.field_23721);
    }

    /**
     * canSpawnInDark: not on peaceful, in the dark (the stand-in has no light engine: a place is
     * lit when it sees the sky during the day), on a solid floor.
     */
    public static boolean method_20680(class_1299<? extends class_1588> type, class_5425 world, class_3730 spawnReason, class_2338 pos, class_5819 random) {
        if (!(world instanceof class_1937 w)) return false;
        class_2338 floor = new class_2338(pos.method_10263(), pos.method_10264() - 1, pos.method_10260());
        return w.method_8407() != class_1267.field_5801
                && !(w.method_8510() % 24000L < 12000L && w.method_8311(pos))
                && !w.method_8320(floor).method_26215();
    }

    /** Whether the sun burns a mob standing here now: daytime, clear sky above, no helmet. */
    boolean isAffectedByDaylight() {
        class_1937 w = method_37908();
        if (w.field_9236) return false;
        if (w.method_8510() % 24000L >= 12000L || w.method_8419()) return false;
        if (method_5799() || !method_6118(class_1304.field_6169).method_7960()) return false;
        return w.method_8311(class_2338.method_49637(method_23317(), method_23320(), method_23321()))
                && method_59922().method_43057() * 30.0F < 1.2F;
    }
}
