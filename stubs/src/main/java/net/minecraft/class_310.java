// Stand-in for Minecraft's MinecraftClient (class_310), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Runs a task on the client thread; the stand-in has one thread, so it runs now. */
    public void execute(Runnable task) {
        task.run();
    }
}
