// Stand-in for Minecraft's ExperienceOrbEntity (class_1303), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * An experience orb: drifts toward the nearest player within 8 blocks and gives its experience
 * to the player who touches it; goes after 6000 ticks.
 */
public class class_1303 extends class_1297 {
    private int amount;
    private int orbAge;

    public class_1303(class_1299<? extends class_1303> type, class_1937 world) {
        super(type, world);
    }

    public class_1303(class_1937 world, double x, double y, double z, int amount) {
        this(class_1299.field_6044, world);
        method_5814(x, y, z);
        this.amount = amount;
    }

    /**
     * spawn: the experience split into orbs of the game's sizes (2477, 1237, 617, 307, 149, 73,
     * 37, 17, 7, 3, 1), each added to the world.
     */
    public static void method_31493(class_3218 world, class_243 pos, int amount) {
        while (amount > 0) {
            int size = orbSize(amount);
            amount -= size;
            world.method_8649(new class_1303(world, pos.field_1352, pos.field_1351, pos.field_1350, size));
        }
    }

    private static int orbSize(int value) {
        int[] sizes = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3};
        for (int size : sizes) if (value >= size) return size;
        return 1;
    }

    /** The experience this orb gives. */
    public int amount() {
        return amount;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_31481() || method_37908().field_9236) return;
        if (++orbAge >= 6000) {
            method_31472();
            return;
        }
        class_1657 player = method_37908().method_18460(this, 8.0);
        if (player != null) {
            if (method_5829().intersects(player.method_5829())) {
                player.method_7255(amount);
                method_31472();
                return;
            }
            class_243 toPlayer = new class_243(player.method_23317() - method_23317(),
                    player.method_23320() - method_23318(), player.method_23321() - method_23321());
            double closeness = 1.0 - toPlayer.method_1033() / 8.0;
            if (closeness > 0.0) method_18799(method_18798().method_1019(toPlayer.method_1029().method_1021(closeness * closeness * 0.1)));
        }
        moveByVelocity(0.03, 0.98);
    }
}
