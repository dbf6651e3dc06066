// Stand-in for Minecraft's ItemUsageContext (class_1838), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A player using a held stack on a block: who, with which hand, and the block hit. */
public class class_1838 {
    private final class_1937 world;
    private final class_1657 player;
    private final class_1268 hand;
    private final class_1799 stack;
    private final class_3965 hit;

    public class_1838(class_1657 player, class_1268 hand, class_3965 hit) {
        this(player.method_37908(), player, hand, player.method_5998(hand), hit);
    }

    protected class_1838(class_1937 world, class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this.world = world;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
    }

    /** getPlayer: null when no player uses it (a dispenser). */
    public class_1657 method_8036() {
        return player;
    }

    /** getWorld */
    public class_1937 method_8045() {
        return world;
    }

    /** getBlockPos */
    public class_2338 method_8037() {
        return hit.method_17777();
    }

    /** getStack */
    public class_1799 method_8041() {
        return stack;
    }

    /** getHand */
    public class_1268 hand() {
        return hand;
    }
}
