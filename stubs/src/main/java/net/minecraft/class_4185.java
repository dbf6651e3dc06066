// Stand-in for Minecraft's ButtonWidget (class_4185), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/** A button: a click runs its press action; drawn as the button sprite with its label centred. */
public class class_4185 extends class_339 {
    private static final class_2960 TEXTURE = class_2960.method_60656("widget/button");
    private static final class_2960 DISABLED_TEXTURE = class_2960.method_60656("widget/button_disabled");
    private static final class_2960 HIGHLIGHTED_TEXTURE = class_2960.method_60656("widget/button_highlighted");

    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder (default size 150×20) */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        onPress.onPress(this);
    }

    @Override
    protected void renderWidget(class_332 context, int mouseX, int mouseY, float delta) {
        // In this stub the highlighted sprite shows only while the mouse is over the button,
        // unlike Minecraft, which also highlights a button that has keyboard focus.
        class_2960 sprite = !field_22763 ? DISABLED_TEXTURE : isMouseOver(mouseX, mouseY) ? HIGHLIGHTED_TEXTURE : TEXTURE;
        context.method_52706(sprite, getX(), method_46427(), getWidth(), getHeight());
        class_2561 message = getMessage();
        class_327 textRenderer = class_310.method_1551().field_1772;
        // The label is only centred here, unlike Minecraft, which scrolls a label too wide for the
        // button inside its borders.
        int textX = getX() + (getWidth() - textRenderer.method_27525(message)) / 2;
        int textY = method_46427() + (getHeight() - 8) / 2;
        context.method_27535(textRenderer, message, textX, textY, (field_22763 ? 0xFFFFFF : 0xA0A0A0) | 0xFF000000);
    }

    /** PressAction */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Builder */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** dimensions */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
