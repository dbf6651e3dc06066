// Stand-in for Minecraft's HandledScreen (class_465), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * A screen over a screen handler: the background panel (backgroundWidth × backgroundHeight)
 * centred, then the widgets, then the foreground (title and inventory title) drawn relative to the
 * panel. Slots are not drawn.
 */
public abstract class class_465<T extends class_1703> extends class_437 {
    /** handler */
    protected final T field_2797;
    /** backgroundWidth */
    protected int field_2792 = 176;
    /** backgroundHeight */
    protected int field_2779 = 166;
    private int left;
    private int top;

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    @Override
    protected void method_25426() {
        left = (field_22789 - field_2792) / 2;
        top = (field_22790 - field_2779) / 2;
    }

    /** render: background and widgets, then the foreground placed at the panel's corner. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51448().method_22903();
        context.method_51448().method_46416(left, top, 0.0F);
        method_2388(context, mouseX, mouseY);
        context.method_51448().method_22909();
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        method_2389(context, delta, mouseX, mouseY);
    }

    /** drawBackground */
    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    /** drawForeground: the title at (8, 6) and the player inventory's title at (8, backgroundHeight - 94). */
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, 8, 6, 0x404040, false);
        context.method_51439(field_22793, class_2561.method_43471("container.inventory"), 8, field_2779 - 94, 0x404040, false);
    }

    /** drawMouseoverTooltip: the tooltip of the slot under the mouse (slots are not modelled: none). */
    protected void method_2380(class_332 context, int x, int y) {
    }

    /** isPointWithinBounds: the point, relative to the panel, lies in the rectangle (1 px margin). */
    protected boolean method_2378(int x, int y, int width, int height, double pointX, double pointY) {
        pointX -= left;
        pointY -= top;
        return pointX >= x - 1 && pointX < x + width + 1 && pointY >= y - 1 && pointY < y + height + 1;
    }

    /** shouldPause: a container screen leaves the game running. */
    @Override
    public boolean method_25421() {
        return false;
    }
}
