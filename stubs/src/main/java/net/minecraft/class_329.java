// Stand-in for Minecraft's InGameHud (class_329), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/**
 * The in-game HUD, reduced to what the mod draws on or hooks: the health bar (each heart drawn by
 * method_37299 as a GUI sprite), then the mods' HudRenderCallbacks.
 */
public class class_329 {
    private final class_310 client;

    public class_329(class_310 client) {
        this.client = client;
    }

    /**
     * render: with the HUD shown (not F1) the status bars of a player who has them (survival or
     * adventure); then Fabric's HudRenderCallback, which runs whether or not the HUD is hidden.
     */
    public void render(class_332 context, class_9779 tickCounter) {
        class_746 player = client.field_1724;
        if (!client.field_1690.field_1842 && player != null && !player.method_7337() && !player.method_7325()) {
            renderStatusBars(context, player);
        }
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
    }

    private void renderStatusBars(class_332 context, class_1657 player) {
        int health = class_3532.method_15386(player.method_6032());
        float maxHealth = Math.max(player.method_6063(), health);
        int absorption = class_3532.method_15386(player.method_6067());
        int rows = class_3532.method_15386((maxHealth + absorption) / 2.0F / 10.0F);
        int lines = Math.max(10 - (rows - 2), 3);
        int x = context.scaledWidth() / 2 - 91;
        int y = context.scaledHeight() - 39;
        method_37298(context, player, x, y, lines, -1, maxHealth, health, health, absorption, false);
    }

    /**
     * renderHealthBar: one slot per heart, 8 px apart, rows of ten going up by the line height;
     * each slot gets its container, absorption, then the filled (or half) heart.
     */
    private void method_37298(class_332 context, class_1657 player, int x, int y, int lines, int regeneratingHeartIndex,
            float maxHealth, int lastHealth, int health, int absorption, boolean blinking) {
        class_6411 heartType = class_6411.fromPlayerState(player);
        boolean hardcore = false;
        int hearts = class_3532.method_15386(maxHealth / 2.0F);
        int absorptionHearts = class_3532.method_15386(absorption / 2.0F);
        int maxHalfHearts = hearts * 2;
        for (int slot = hearts + absorptionHearts - 1; slot >= 0; slot--) {
            int row = slot / 10;
            int column = slot % 10;
            int heartX = x + column * 8;
            int heartY = y - row * lines;
            if (slot < hearts && slot == regeneratingHeartIndex) heartY -= 2;
            method_37299(context, class_6411.CONTAINER, heartX, heartY, hardcore, blinking, false);
            int halfHeart = slot * 2;
            if (slot >= hearts) {
                int absorbed = halfHeart - maxHalfHearts;
                if (absorbed < absorption) {
                    boolean half = absorbed + 1 == absorption;
                    method_37299(context, heartType == class_6411.WITHERED ? heartType : class_6411.ABSORBING,
                            heartX, heartY, hardcore, false, half);
                }
            }
            if (blinking && halfHeart < health) {
                method_37299(context, heartType, heartX, heartY, hardcore, true, halfHeart + 1 == health);
            }
            if (halfHeart < lastHealth) {
                method_37299(context, heartType, heartX, heartY, hardcore, false, halfHeart + 1 == lastHealth);
            }
        }
    }

    /** drawHeart: the heart's 9×9 sprite. */
    private void method_37299(class_332 context, class_6411 type, int x, int y, boolean hardcore, boolean blinking, boolean half) {
        context.method_52706(type.texture(hardcore, half, blinking), x, y, 9, 9);
    }

    /** HeartType (the constants keep the game's names, which their name() returns in the game too). */
    public enum class_6411 {
        CONTAINER("hud/heart/container"),
        NORMAL("hud/heart/"),
        POISONED("hud/heart/poisoned_"),
        WITHERED("hud/heart/withered_"),
        ABSORBING("hud/heart/absorbing_");

        private final String sprite;

        class_6411(String sprite) {
            this.sprite = sprite;
        }

        class_2960 texture(boolean hardcore, boolean half, boolean blinking) {
            if (this == CONTAINER) {
                return class_2960.method_60656(sprite + (hardcore ? "_hardcore" : "") + (blinking ? "_blinking" : ""));
            }
            return class_2960.method_60656(sprite + (hardcore ? "hardcore_" : "") + (half ? "half" : "full") + (blinking ? "_blinking" : ""));
        }

        static class_6411 fromPlayerState(class_1657 player) {
            if (player.method_6059(class_1294.field_5899)) return POISONED;
            if (player.method_6059(class_1294.field_5920)) return WITHERED;
            return NORMAL;
        }
    }
}
