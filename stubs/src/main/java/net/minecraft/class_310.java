// Stand-in for Minecraft's MinecraftClient (class_310), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * The client: its player and world, options, window, text renderer, HUD and the open screen.
 * standin.ClientLoop runs its ticks and frames.
 */
public class class_310 {
    private static class_310 instance;

    /** player */
    public class_746 field_1724;
    /** world */
    public class_638 field_1687;
    /** options */
    public final class_315 field_1690 = new class_315();
    /** currentScreen */
    public class_437 field_1755;
    /** interactionManager */
    public class_636 field_1761 = new class_636();
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** gameRenderer */
    public final class_757 field_1773 = new class_757();
    /** inGameHud */
    public final class_329 field_1705;

    private final class_1041 window = new class_1041();
    private final class_4599 bufferBuilders = new class_4599();
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_1144 soundManager = new class_1144();

    public class_310() {
        instance = this;
        field_1705 = new class_329(this);
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** Runs a task on the client thread; the stand-in has one thread, so it runs now. */
    public void execute(Runnable task) {
        task.run();
    }

    /**
     * setScreen: the open screen is told it was removed, queued key presses are dropped and the
     * new screen is shown at the window's scaled size (null: back to the game).
     */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            class_304.unpressAll();
            screen.init(this, window.method_4486(), window.method_4502());
        }
    }

    /** isPaused: a single-player game pauses while a screen that pauses it is open. */
    public boolean method_1493() {
        return field_1755 != null && field_1755.method_25421();
    }

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    /** getEntityRenderDispatcher */
    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    /** getBufferBuilders */
    public class_4599 method_22940() {
        return bufferBuilders;
    }

    /** getSoundManager */
    public class_1144 method_1483() {
        return soundManager;
    }
}
