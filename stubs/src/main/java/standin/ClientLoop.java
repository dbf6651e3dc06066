// Part of the stand-in host (package standin): the client's part of a game tick. The open screen
// ticks, the client world's time advances (unless the game is paused), END_CLIENT_TICK runs (where
// the mods drain their key presses), then one frame is drawn: the world's entities, the in-game
// HUD with every HudRenderCallback, and the open screen, each into a recording class_332.
// Input comes from here too: key presses, held keys, mouse clicks and scrolls on the open screen.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_3222;
import net.minecraft.class_3915;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_898;
import net.minecraft.class_9779;

public final class ClientLoop {
    /** Full brightness (block light 15, sky light 15). */
    private static final int FULL_LIGHT = 0xF000F0;
    private static final class_9779 TICK_COUNTER = ignoreFreeze -> 1.0F;

    private static final Set<Integer> HELD_KEYS = new HashSet<>();
    private static class_332 target;
    private static class_332 scratch;
    private static class_332 lastWorld;
    private static class_332 lastHud;
    private static class_332 lastScreen;
    private static double mouseX;
    private static double mouseY;
    private static long ticks;

    private ClientLoop() {}

    // ---- the tick ----

    /** One client tick, then one frame. */
    public static void tick() {
        class_310 client = class_310.method_1551();
        if (client == null) return;
        ticks++;
        mirrorServer(client);
        syncOpenHandler(client);
        if (client.field_1755 != null) {
            client.field_1755.method_25393();
        }
        if (client.field_1687 != null && !client.method_1493()) {
            client.field_1687.tickTime();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        renderFrame(client);
    }

    /**
     * The loopback of entity data: the client player gets its server player's position, items,
     * health and effects; the client world shows the server world's entities (its own player in
     * place of the server's).
     */
    private static void mirrorServer(class_310 client) {
        net.minecraft.class_3222 server = Game.player();
        if (server == null || client.field_1724 == null) return;
        client.field_1724.copyFromServer(server);
        if (client.field_1687 != null) {
            client.field_1687.entities.clear();
            for (net.minecraft.class_1297 e : server.method_37908().entities) {
                client.field_1687.entities.add(e == server ? client.field_1724 : e);
            }
        }
    }

    /** Client ticks run so far. */
    public static long ticks() {
        return ticks;
    }

    /** Draws one frame: the world, the HUD (status bars, then HudRenderCallback), the open screen. */
    public static void renderFrame(class_310 client) {
        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();
        try {
            lastWorld = new class_332(width, height);
            target = lastWorld;
            renderWorld(client, lastWorld);

            lastHud = new class_332(width, height);
            target = lastHud;
            client.field_1705.render(lastHud, TICK_COUNTER);

            class_437 screen = client.field_1755;
            if (screen != null) {
                lastScreen = new class_332(width, height);
                target = lastScreen;
                screen.method_25394(lastScreen, (int) mouseX, (int) mouseY, TICK_COUNTER.getTickDelta(false));
            } else {
                lastScreen = null;
            }
        } finally {
            target = null;
        }
    }

    /**
     * The world pass: every entity of the client world (and the client player) through its
     * renderer, placed relative to the player's eyes; in first person the player's own model is not
     * drawn but its hands are.
     */
    private static void renderWorld(class_310 client, class_332 context) {
        class_746 player = client.field_1724;
        boolean firstPerson = client.field_1690.method_31044().method_31034();
        class_898 dispatcher = client.method_1561();
        class_4587 matrices = context.method_51448();
        double camX = player == null ? 0 : player.method_23317();
        double camY = player == null ? 0 : player.method_23318();
        double camZ = player == null ? 0 : player.method_23321();
        List<class_1297> entities = new ArrayList<>();
        if (client.field_1687 != null) {
            for (class_1297 entity : client.field_1687.method_18112()) entities.add(entity);
        }
        if (player != null && !entities.contains(player)) entities.add(player);
        for (class_1297 entity : entities) {
            if (entity == player && firstPerson) continue;
            dispatcher.method_3954(entity, entity.method_23317() - camX, entity.method_23318() - camY,
                    entity.method_23321() - camZ, entity.method_36454(), 1.0F, matrices,
                    client.method_22940().method_23000(), FULL_LIGHT);
        }
        if (player != null && firstPerson) {
            dispatcher.heldItemRenderer().renderFirstPersonHands(1.0F, matrices, client.method_22940().method_23000(), player, FULL_LIGHT);
        }
    }

    /**
     * Where renderers record what they draw: the surface of the pass being drawn, or (outside a
     * frame) a scratch surface.
     */
    public static class_332 target() {
        if (target != null) return target;
        if (scratch == null) {
            class_310 client = class_310.method_1551();
            scratch = client == null ? new class_332(427, 240)
                    : new class_332(client.method_22683().method_4486(), client.method_22683().method_4502());
        }
        return scratch;
    }

    /**
     * Resizes the window to the given scaled (GUI) size; the open screen is laid out again. The
     * default is the game's default window, 854×480 at GUI scale 2: 427×240.
     */
    public static void resize(int scaledWidth, int scaledHeight) {
        class_310 client = class_310.method_1551();
        client.method_22683().setScaledSize(scaledWidth, scaledHeight);
        if (client.field_1755 != null) {
            client.field_1755.resize(client, scaledWidth, scaledHeight);
        }
    }

    // ---- what was drawn ----

    /** The last frame's HUD (status bars and every HudRenderCallback). */
    public static class_332 hud() {
        return lastHud;
    }

    /** The last frame's open screen, or null when no screen was open. */
    public static class_332 screen() {
        return lastScreen;
    }

    /** The last frame's world pass: entity models, held items, quads drawn over entities. */
    public static class_332 world() {
        return lastWorld;
    }

    /** The screen open on the client now, or null. */
    public static class_437 currentScreen() {
        return class_310.method_1551().field_1755;
    }

    // ---- keyboard ----

    /** Presses the key binding's key (as pressKey with its code). */
    public static void press(class_304 key) {
        pressKey(key.getCode());
    }

    /** Presses the key of the binding with this translation key (e.g. "key.heritage.ability"). */
    public static void press(String translationKey) {
        class_304 key = class_304.byId(translationKey);
        if (key == null) throw new IllegalArgumentException("No key binding " + translationKey);
        press(key);
    }

    /**
     * A key goes down and up. With a screen open the screen gets it (keyPressed: Escape closes a
     * screen that allows it); with none, the binding on that key (the last one registered on it,
     * as the game keeps one binding per key) counts one press, which its method_1436 reports once.
     */
    public static void pressKey(int keyCode) {
        class_310 client = class_310.method_1551();
        if (client.field_1755 != null) {
            client.field_1755.method_25404(keyCode, 0, 0);
            return;
        }
        class_304 bound = null;
        for (class_304 key : class_304.all()) {
            if (key.getCode() == keyCode) bound = key;
        }
        if (bound != null) {
            bound.onPressed();
            bound.onReleased();
        }
    }

    /** Holds a key down or lets it go (Shift for tooltips: GLFW.GLFW_KEY_LEFT_SHIFT). */
    public static void hold(int keyCode, boolean down) {
        if (down) HELD_KEYS.add(keyCode);
        else HELD_KEYS.remove(keyCode);
    }

    public static boolean isKeyHeld(int keyCode) {
        return HELD_KEYS.contains(keyCode);
    }

    /** Presses Escape. */
    public static void escape() {
        pressKey(GLFW.GLFW_KEY_ESCAPE);
    }

    // ---- mouse ----

    /** Moves the mouse to (x, y) in scaled pixels (used as the mouse position when drawing). */
    public static void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
    }

    /** A left click at (x, y) on the open screen; false when no screen is open or nothing took it. */
    public static boolean click(double x, double y) {
        return click(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    public static boolean click(double x, double y, int button) {
        moveMouse(x, y);
        class_437 screen = class_310.method_1551().field_1755;
        return screen != null && screen.method_25402(x, y, button);
    }

    /** Scrolls the wheel at (x, y) on the open screen (positive: up, one notch = 1). */
    public static boolean scroll(double x, double y, double amount) {
        moveMouse(x, y);
        class_437 screen = class_310.method_1551().field_1755;
        return screen != null && screen.method_25401(x, y, 0.0, amount);
    }

    /** The open screen's widgets (buttons ...), in the order added. */
    public static List<class_339> widgets() {
        List<class_339> out = new ArrayList<>();
        class_437 screen = class_310.method_1551().field_1755;
        if (screen == null) return out;
        for (class_364 child : screen.children()) {
            if (child instanceof class_339 widget) out.add(widget);
        }
        return out;
    }

    /** The open screen's visible widget whose label reads so, or null. */
    public static class_339 widget(String label) {
        for (class_339 widget : widgets()) {
            if (widget.field_22764 && widget.getMessage() != null && label.equals(widget.getMessage().getString())) {
                return widget;
            }
        }
        return null;
    }

    /** Clicks the middle of the open screen's visible widget with this label; false if there is none or it took no click. */
    public static boolean clickWidget(String label) {
        class_339 widget = widget(label);
        if (widget == null) return false;
        return click(widget.getX() + widget.getWidth() / 2.0, widget.method_46427() + widget.getHeight() / 2.0);
    }

    /**
     * What the server sends each tick about the open screen handler: when the client player's open
     * handler and the server player's have the same sync id, the client's takes the server's
     * property values (enchanting offers, seed ...) and the stacks of slots that differ.
     */
    private static void syncOpenHandler(class_310 client) {
        class_3222 serverPlayer = Game.player();
        if (serverPlayer == null || client.field_1724 == null) return;
        class_1703 server = serverPlayer.field_7512;
        class_1703 local = client.field_1724.field_7512;
        if (server == null || local == null || server == local || server.field_7763 != local.field_7763) return;
        List<class_3915> from = server.properties();
        List<class_3915> to = local.properties();
        for (int i = 0; i < Math.min(from.size(), to.size()); i++) {
            to.get(i).method_17404(from.get(i).method_17407());
        }
        for (int i = 0; i < Math.min(server.field_7761.size(), local.field_7761.size()); i++) {
            class_1799 stack = server.method_7611(i).method_7677();
            if (!class_1799.method_7973(stack, local.method_7611(i).method_7677())) {
                local.method_7611(i).setStack(stack.method_7972());
            }
        }
    }

    // ---- the server's side of client actions ----

    /**
     * A screen button click reaching the server (the button click packet): the player's open
     * handler with that sync id runs it, and sends its changes when it took it.
     */
    public static void sendButtonClick(int syncId, int buttonId) {
        class_3222 player = Game.player();
        if (player == null) return;
        class_1703 handler = player.field_7512;
        if (handler == null || handler.field_7763 != syncId || player.method_7325()) return;
        if (handler.method_7604(player, buttonId)) {
            handler.method_7623();
        }
    }
}
