/*
 * Shows a panel describing one skill on top of a still-visible parent screen, with an upgrade
 * button that raises the rank and a close button that returns to the parent. The rank is not
 * stored here; it is read and written only through the supplier and consumer passed to the
 * constructor, so each frame shows the current value. Panel size and position are computed
 * separately in rebuildButtons and in the render method, so the buttons line up with the drawn
 * panel only while both copies of those numbers match.
 */
package heritage.client.rpg;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Экран с описанием навыка поверх родительского экрана.
 * Содержит кнопку повышения ранга и кнопку закрытия.
 */
@Environment(EnvType.CLIENT)
public final class RpgSkillInfoScreen extends class_437 {
    private final class_437 parent;
    private final int skillId;
    /**
     * Read on every frame and on every upgrade click; the screen keeps no copy of the rank.
     */
    private final IntSupplier getRank;
    private final IntConsumer setRank;

    private class_4185 upgradeBtn;
    private class_4185 closeBtn;

    public RpgSkillInfoScreen(
            class_437 parent,
            int skillId,
            IntSupplier getRank,
            IntConsumer setRank) {
        super(class_2561.method_43471("screen.heritage.rpg.skill_info.title"));
        this.parent = parent;
        this.skillId = skillId;
        this.getRank = getRank;
        this.setRank = setRank;
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while the panel is open.
        return false;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Фон экрана не рендерим.
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        rebuildButtons();
    }

    private void rebuildButtons() {
        // Existing children are cleared first, so a repeated init, such as after a resize,
        // replaces the buttons instead of stacking duplicates.
        this.method_37067();

        // Width is at most 460 and leaves at least 20 pixels each side: a 1000-wide window gives
        // panelW 460 and px 270, while a 300-wide one gives panelW 260 and px 20.
        int panelW = Math.min(460, this.field_22789 - 40);
        int panelH = 190;
        int px = (this.field_22789 - panelW) / 2;
        int py = (this.field_22790 - panelH) / 2;

        // A 16-pixel square placed 6 pixels inside the right edge and 8 below the top; with px 270
        // and panelW 460 its x is 708.
        closeBtn = this.method_37063(
                class_4185.method_46430(class_2561.method_43470("X"), button -> closeSelf())
                        .method_46434(px + panelW - 16 - 6, py + 8, 16, 16)
                        .method_46431()
        );

        upgradeBtn = this.method_37063(
                class_4185.method_46430(class_2561.method_43471("screen.heritage.rpg.upgrade"), button -> {
                    // Capped at 5, so clicking at rank 5 writes 5 again; no lower bound is applied
                    // here.
                    int newRank = Math.min(5, getRank.getAsInt() + 1);
                    setRank.accept(newRank);
                })
                        .method_46434(px + 14, py + panelH - 28, 120, 20)
                        .method_46431()
        );
    }

    private void closeSelf() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Рендерим родительский экран под панелью, без наведения мыши.
        if (parent != null) {
            // Cursor coordinates far off screen keep the parent from showing hover effects beneath
            // the panel.
            parent.method_25394(ctx, -9999, -9999, delta);
        }

        int panelW = Math.min(460, this.field_22789 - 40);
        int panelH = 190;
        int px = (this.field_22789 - panelW) / 2;
        int py = (this.field_22790 - panelH) / 2;

        // Панель
        ctx.method_25294(px, py, px + panelW, py + panelH, 0xFFFFFFFF);

        // Рамка
        int gold = 0xFFCCAA3A;
        int border = 3;
        ctx.method_25294(px, py, px + panelW, py + border, gold);
        ctx.method_25294(px, py + panelH - border, px + panelW, py + panelH, gold);
        ctx.method_25294(px, py, px + border, py + panelH, gold);
        ctx.method_25294(px + panelW - border, py, px + panelW, py + panelH, gold);

        var text = RpgSkillTexts.get(skillId);
        // Clamped for display only: a stored 0 shows as 1 and a stored 7 as 5, and the stored
        // value is left unchanged.
        int rank = Math.max(1, Math.min(5, getRank.getAsInt()));

        // Header
        ctx.method_51439(
                field_22793,
                class_2561.method_43469("screen.heritage.rpg.skill_level", text.name(), rank, 5),
                px + 14,
                py + 10,
                0xFF111111,
                false);

        int y = py + 28;
        y = drawMultiline(ctx, text.desc(), px + 14, y, 0xFF222222);
        y += 6;

        // Preview section
        ctx.method_51439(field_22793, class_2561.method_43471("screen.heritage.rpg.upgrades_preview"), px + 14, y, 0xFF222222, false);
        y += 14;

        // Первые строки апгрейдов списком.
        if (!text.line1().isEmpty()) {
            ctx.method_51433(field_22793, "• " + text.line1(), px + 22, y, 0xFF333333, false);
            y += 12;
        }
        if (!text.line2().isEmpty()) {
            ctx.method_51433(field_22793, "• " + text.line2(), px + 22, y, 0xFF333333, false);
            y += 12;
        }

        if (!text.line3().isEmpty()) {
            ctx.method_51433(field_22793, text.line3(), px + 14, py + panelH - 40, 0xFF444444, false);
        }
        if (!text.line4().isEmpty()) {
            ctx.method_51433(field_22793, text.line4(), px + 14, py + panelH - 26, 0xFF444444, false);
        }

        // Called last so the buttons are drawn over the panel fill.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    /**
     * Splits only on newlines, without wrapping to the panel width, and moves down 12 pixels per
     * line; two lines starting at y 100 return 124, and null or empty text returns y unchanged.
     */
    private int drawMultiline(class_332 ctx, String text, int x, int y, int color) {
        if (text == null || text.isEmpty()) return y;
        String[] lines = text.split("\n");
        for (String line : lines) {
            ctx.method_51433(field_22793, line, x, y, color, false);
            y += 12;
        }
        return y;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Handled before super so ESC always returns to the parent screen here.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            closeSelf();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
