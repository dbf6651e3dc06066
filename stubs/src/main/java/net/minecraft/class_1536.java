// Stand-in for Minecraft's FishingBobberEntity (class_1536), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * The fishing bobber, cast by a player's rod. It flies by its velocity and floats once in water;
 * there it waits 100..600 ticks (drawn from the world's random), then a fish bites with a splash
 * and stays on the hook 20..40 ticks; reeling in (use) during the bite is a catch. It is discarded
 * when its owner no longer holds a rod or is over 32 blocks away. The stand-in has no loot tables,
 * so a catch gives no item.
 */
public class class_1536 extends class_1676 {
    private int waitCountdown;
    private int hookCountdown;
    private boolean inGround;

    public class_1536(class_1299<? extends class_1536> type, class_1937 world) {
        super(type, world);
    }

    /** Cast by a player: from the player's eyes, along its look, at about 0.6 blocks a tick. */
    public class_1536(class_1657 thrower, class_1937 world) {
        this(class_1299.FISHING_BOBBER, world);
        method_7432(thrower);
        thrower.fishHook = this;
        float pitch = thrower.method_36455();
        float yaw = thrower.method_36454();
        float rad = (float) Math.PI / 180.0F;
        double h = Math.cos(-yaw * rad - Math.PI);
        double i = Math.sin(-yaw * rad - Math.PI);
        double j = -Math.cos(-pitch * rad);
        double k = Math.sin(-pitch * rad);
        method_5808(thrower.method_23317() - i * 0.3, thrower.method_23320(), thrower.method_23321() - h * 0.3, yaw, pitch);
        class_243 dir = new class_243(-i, Math.max(-5.0, Math.min(5.0, -(k / j))), -h);
        method_18799(dir.method_1021(0.6 / dir.method_1033()));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_31481()) return;
        if (!method_37908().field_9236 && removeIfInvalid()) return;
        if (method_5799()) {
            // Afloat: it stays where it fell in.
            method_18799(class_243.field_1353);
            inGround = false;
            if (!method_37908().field_9236) tickFishingLogic();
            return;
        }
        moveByVelocity(0.03, 0.92);
        inGround = method_24828();
    }

    /** Discards the bobber unless its owner is a living player holding a rod within 32 blocks. */
    private boolean removeIfInvalid() {
        if (method_24921() instanceof class_1657 player && player.method_5805()
                && (player.method_6047().method_31574(class_1802.field_8378) || player.method_6079().method_31574(class_1802.field_8378))
                && method_5858(player) <= 1024.0) {
            return false;
        }
        method_31472();
        return true;
    }

    /** In water: a wait, then a bite for a short window; when the fish gets away a new wait starts. */
    private void tickFishingLogic() {
        class_5819 random = method_37908().field_9229;
        if (hookCountdown > 0) {
            if (--hookCountdown <= 0) waitCountdown = 0;
        } else if (waitCountdown > 0) {
            if (--waitCountdown <= 0) {
                hookCountdown = 20 + random.method_43048(21);
                method_5783(class_3417.ENTITY_FISHING_BOBBER_SPLASH, 0.25F, 1.0F);
            }
        } else {
            waitCountdown = 100 + random.method_43048(501);
        }
    }

    /** discard: the owner no longer has a bobber out. */
    @Override
    public void method_31472() {
        if (method_24921() instanceof class_1657 player && player.fishHook == this) player.fishHook = null;
        super.method_31472();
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
