// Stand-in for Minecraft's ClickableWidget (class_339), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * Keeps a widget's bounds and message, and passes a left click inside a visible, active widget to
 * onClick. Unlike Minecraft's ClickableWidget, which plays its click sound before onClick, this
 * stub plays no sound.
 */
public abstract class class_339 implements class_4068, class_364, class_8021 {
    private int x;
    private int y;
    private int width;
    private int height;
    private class_2561 message;
    /** active: takes clicks (an inactive widget is drawn greyed). */
    public boolean field_22763 = true;
    /** visible */
    public boolean field_22764 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** setMessage */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    @Override
    public int getX() {
        return x;
    }

    /** getY */
    @Override
    public int method_46427() {
        return y;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** render: nothing when invisible. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        renderWidget(context, mouseX, mouseY, delta);
    }

    protected abstract void renderWidget(class_332 context, int mouseX, int mouseY, float delta);

    /** The left button on a visible, active widget under the mouse clicks it. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && field_22764 && button == 0 && isMouseOver(mouseX, mouseY)) {
            onClick(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    protected void onClick(double mouseX, double mouseY) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (message == null ? "" : message.getString()) + " at " + x + "," + y
                + " " + width + "x" + height + (field_22763 ? "" : ", inactive") + (field_22764 ? "" : ", hidden") + "]";
    }
}
