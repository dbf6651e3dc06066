// Stand-in for Minecraft's EnchantmentScreen (class_486), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * The enchanting table screen: three offers (rows 19 px apart at (60, 14) in the panel), clicked
 * to enchant; the book's page animation state is kept but the book model is not drawn.
 */
public class class_486 extends class_465<class_1718> {
    private static final class_2960 TEXTURE = class_2960.method_60656("textures/gui/container/enchanting_table.png");

    /** random */
    private final class_5819 field_2911 = class_5819.create(0);
    /** ticks */
    public int field_2915;
    /** nextPageAngle */
    public float field_2912;
    /** pageAngle */
    public float field_2914;
    /** approximatePageAngle */
    public float field_2909;
    /** pageRotationSpeed */
    public float field_2906;
    /** nextPageTurningSpeed */
    public float field_2905;
    /** pageTurningSpeed */
    public float field_2904;
    /** stack */
    private class_1799 field_2913 = class_1799.field_8037;

    public class_486(class_1718 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        method_2478();
    }

    /** mouseClicked: a click on an offer the handler accepts is sent to the server. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int x = (field_22789 - field_2792) / 2;
        int y = (field_22790 - field_2779) / 2;
        for (int option = 0; option < 3; option++) {
            double dx = mouseX - (x + 60);
            double dy = mouseY - (y + 14 + 19 * option);
            if (dx >= 0.0 && dy >= 0.0 && dx < 108.0 && dy < 19.0
                    && field_2797.method_7604(field_22787.field_1724, option)) {
                field_22787.field_1761.method_2900(field_2797.field_7763, option);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /** drawBackground */
    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int x = (field_22789 - field_2792) / 2;
        int y = (field_22790 - field_2779) / 2;
        context.method_25302(TEXTURE, x, y, 0, 0, field_2792, field_2779);
        method_52223(context, x, y, delta);
    }

    /** render */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        method_2380(context, mouseX, mouseY);
    }

    /** doTick: advances the page animation. */
    public void method_2478() {
        field_2915++;
        field_2914 = field_2912;
        field_2904 = field_2905;
    }

    /** drawBook: the book model is not drawn. */
    private void method_52223(class_332 context, int x, int y, float delta) {
    }
}
