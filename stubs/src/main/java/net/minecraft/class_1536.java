// Stand-in for Minecraft's FishingBobberEntity (class_1536), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * The fishing bobber. Afloat in water it waits 100..600 ticks, then a fish bites for 20..80
 * ticks; reeling in (use) during the bite is a catch. The stand-in has no loot tables, so a catch
 * gives no item.
 */
public class class_1536 extends class_1676 {
    private int waitCountdown;
    private int hookCountdown;
    private boolean inGround;

    public class_1536(class_1299<? extends class_1536> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_31481() || method_37908().field_9236) return;
        if (!method_5799()) {
            class_2338 pos = method_24515();
            inGround = !method_37908().method_8320(new class_2338(pos.method_10263(), pos.method_10264() - 1, pos.method_10260())).method_26215();
            return;
        }
        inGround = false;
        if (hookCountdown > 0) {
            hookCountdown--;
        } else if (waitCountdown > 0) {
            if (--waitCountdown == 0) hookCountdown = 20 + method_59922().method_43048(61);
        } else {
            waitCountdown = 100 + method_59922().method_43048(501);
        }
    }

    /**
     * use: reels the bobber in and returns 1 for a fish on the hook, 2 when stuck on the ground,
     * else 0; the bobber is removed.
     */
    public int method_6957(class_1799 usedItem) {
        if (method_37908().field_9236 || method_24921() == null) return 0;
        int result = 0;
        if (hookCountdown > 0) result = 1;
        if (inGround) result = 2;
        method_31472();
        return result;
    }
}
