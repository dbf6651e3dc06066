package heritage.jobs;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.class_8710;
import standin.ClientLoop;
import standin.Game;
import standin.Network;

/** What a player does in the job tests: a fresh stand at spawn, an item in hand, keys, mobs, rolls. */
final class Play {
    private Play() {}

    /** Boots once, clears the mobs and items left by earlier tests, and puts the player back at spawn, healthy, facing +Z. */
    static class_3222 start() {
        Game.boot();
        class_3222 p = Game.player();
        class_3218 w = (class_3218) p.method_37908();
        for (class_1297 e : List.copyOf(w.entities)) if (e != p) e.method_31472();
        // What earlier tests set going (vortices, waves, delayed hits) runs out first.
        for (int i = 0; i < 60; i++) Game.tick();
        p.method_6012();
        p.method_20803(0);
        p.method_6033(p.method_6063());
        p.method_6021();
        p.method_5808(0.5, class_1937.GROUND_Y, 0.5, 0.0F, 0.0F);
        p.method_18799(net.minecraft.class_243.field_1353);
        for (int i = 0; i < p.method_31548().method_5439(); i++) p.method_31548().method_5447(i, class_1799.field_8037);
        p.setStack(class_1268.field_5810, class_1799.field_8037);
        // A player with no class and no talents: the weapons act alone (other tests may have chosen).
        heritage.rpg.RpgData.get(p).setClassId("none");
        heritage.talents.one.OneTalentState.get(Game.server()).resetNodes(p);
        if (ClientLoop.currentScreen() != null) Game.client().method_1507(null);
        return p;
    }

    /**
     * Picks a class on the selector a player without one is shown (with every tenth tick's sync),
     * so that no selector pops up over the screens a test uses.
     */
    static void chooseClass(String label) {
        for (int i = 0; i < 12 && !(ClientLoop.currentScreen() instanceof heritage.client.rpg.RpgClassSelectScreen); i++) Game.tick();
        if (!ClientLoop.clickWidget(label)) throw new IllegalStateException("no class selector with " + label);
        Game.tick();
        if (ClientLoop.currentScreen() != null) Game.client().method_1507(null);
    }

    /** Puts the enchantment of this key (from the world's enchantment registry) on the stack. */
    static class_1799 enchant(class_1799 stack, net.minecraft.class_5321<net.minecraft.class_1887> key, int level) {
        stack.method_7978(Game.player().method_37908().method_30349().method_30530(net.minecraft.class_7924.field_41265)
                .method_40264(key).orElseThrow(), level);
        return stack;
    }

    static class_1799 hold(class_1792 item) {
        class_1799 stack = new class_1799(item);
        Game.player().setStack(class_1268.field_5808, stack);
        return stack;
    }

    /** A mob of the type, spawned standing on the ground at (x, z). */
    static <T extends class_1297> T mob(class_1299<T> type, double x, double z) {
        class_3218 w = (class_3218) Game.player().method_37908();
        T e = type.method_5883(w);
        e.method_5814(x, class_1937.GROUND_Y, z);
        w.method_8649(e);
        return e;
    }

    /**
     * The ability key, as the client sends it; then the server takes the payload on the next tick.
     * A player without a class gets the class selector with every tenth tick's sync, and a screen
     * opening drops queued presses: the press is made on a tick with no sync, the selector closed.
     */
    static void ability() {
        if ((Game.server().method_3780() + 1) % 10 == 0) Game.tick();
        if (ClientLoop.currentScreen() != null) Game.client().method_1507(null);
        ClientLoop.press("key.heritage.ability");
        Game.tick();
        Game.tick();
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) Game.tick();
    }

    /**
     * Seeds a random so that its next {@code n} floats are all below {@code below} (a roll that then
     * succeeds n times over), or all at or above it when {@code below} is negative (-0.9F: all ≥ 0.9).
     */
    static void seed(class_5819 random, float below, int n) {
        for (long s = 1; ; s++) {
            java.util.Random r = new java.util.Random(s);
            boolean ok = true;
            for (int i = 0; i < n && ok; i++) {
                float f = r.nextFloat();
                ok = below >= 0 ? f < below : f >= -below;
            }
            if (ok) {
                random.method_43052(s);
                return;
            }
        }
    }

    /** The payloads of this type the client received since the mark. */
    @SuppressWarnings("unchecked")
    static <T extends class_8710> List<T> received(Class<T> type, int mark) {
        return (List<T>) Network.CLIENT_RECEIVED.subList(mark, Network.CLIENT_RECEIVED.size()).stream()
                .filter(type::isInstance).toList();
    }

    static int mark() {
        return Network.CLIENT_RECEIVED.size();
    }

    /** A target dummy: an evoker (24 health, no armor, no melee, no burning in daylight) at (x, z). */
    static class_1308 dummy(double x, double z) {
        return mob(class_1299.field_6090, x, z);
    }

    /** A dummy with this much health (an evoker grown to it). */
    static class_1308 dummy(double x, double z, float health) {
        class_1308 e = dummy(x, z);
        e.method_5996(net.minecraft.class_5134.field_23716).method_6192(health);
        e.method_6033(health);
        return e;
    }

    static float lost(class_1308 mob) {
        return mob.method_6063() - mob.method_6032();
    }
}
