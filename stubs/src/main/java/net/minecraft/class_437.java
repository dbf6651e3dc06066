// Stand-in for Minecraft's Screen (class_437), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import standin.ClientLoop;

/**
 * A screen: its children take clicks, scrolls and keys (the first child under the mouse that takes
 * a click gets it); render draws the background then every drawable child.
 */
public abstract class class_437 implements class_4068, class_364 {
    /** title */
    public final class_2561 field_22785;
    /** client */
    public class_310 field_22787;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** textRenderer */
    public class_327 field_22793;

    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean initialized;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /**
     * Shows the screen on the client at the given size (MinecraftClient.setScreen calls it): the
     * first time it runs init(); a screen shown again keeps its widgets.
     */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        if (!initialized) {
            method_25426();
        }
        initialized = true;
    }

    /** resize: the screen's widgets are built again for the new size. */
    public void resize(class_310 client, int width, int height) {
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    /** init */
    protected void method_25426() {
    }

    /** tick */
    public void method_25393() {
    }

    /** close: back to the game. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** removed: the screen was replaced. */
    public void method_25432() {
    }

    /** shouldPause: a screen pauses a single-player game unless it says otherwise. */
    public boolean method_25421() {
        return true;
    }

    /** shouldCloseOnEsc */
    public boolean method_25422() {
        return true;
    }

    /** hasShiftDown */
    public static boolean method_25442() {
        return ClientLoop.isKeyHeld(GLFW.GLFW_KEY_LEFT_SHIFT) || ClientLoop.isKeyHeld(GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    /** render: the background, then each drawable child in the order added. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : new ArrayList<>(drawables)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** renderBackground: the game darkened behind the screen. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    /** addDrawableChild */
    protected <T extends class_364 & class_4068> T method_37063(T drawableElement) {
        drawables.add(drawableElement);
        children.add(drawableElement);
        return drawableElement;
    }

    /** remove */
    protected void method_37066(class_364 child) {
        if (child instanceof class_4068 drawable) drawables.remove(drawable);
        children.remove(child);
        if (focused == child) focused = null;
    }

    /** clearChildren */
    protected void method_37067() {
        drawables.clear();
        children.clear();
        focused = null;
    }

    /** The screen's children, in the order added. */
    public List<class_364> children() {
        return Collections.unmodifiableList(children);
    }

    /** mouseClicked: the first child that takes the click gets the focus. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) {
                focused = child;
                return true;
            }
        }
        return false;
    }

    /** mouseScrolled: goes to the child under the mouse. */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : children) {
            if (child.isMouseOver(mouseX, mouseY)) {
                return child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
            }
        }
        return false;
    }

    /** keyPressed: Escape closes the screen when it allows it; other keys go to the focused child. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && method_25422()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (field_22785 == null ? "" : field_22785.getString()) + "]";
    }
}
