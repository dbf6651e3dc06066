/*
 * Draws a character overview for the local player: a background image scaled to cover the window,
 * the player's model, a name, class and level block with a six-star row, and six ability icons
 * above four navigation buttons at the bottom right. Clicking an icon or the info button sets the
 * modal fields and then calls rebuildModalButtons, which hides the navigation buttons and adds a
 * close button. Each frame, the render override then dims the screen and draws the chosen modal on
 * top. Setup saves the menu blur option and sets it to zero, and the override that calls
 * restoreBlur writes the saved value back. The general info modal scrolls, and its limit comes
 * from measuring the text with the same wrapping and spacing used to draw it.
 */
package heritage.client.rpg;

import com.mojang.blaze3d.systems.RenderSystem;

import heritage.client.talents.one.OneTalentScreen;
import heritage.rpg.net.OpenRpgUpgradeScreenPayload;
import heritage.talents.one.OneTalentClientState;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5481;
import net.minecraft.class_757;
import net.minecraft.class_898;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.lwjgl.glfw.GLFW;

/**
 * The modal state is infoOpen, modalKind, selectedSkill, selectedUpgrade and generalInfoScroll.
 * Each open method sets infoOpen, modalKind and the selection fields, then calls
 * rebuildModalButtons so the buttons match the new state.
 */
@Environment(EnvType.CLIENT)
public final class RpgCommanderScreen extends class_437 {

    /**
     * NONE is used only while no modal is open. INFO also gets a taller panel from
     * getModalPanelHeight.
     */
    @Environment(EnvType.CLIENT)
    private enum ModalKind {
        NONE, SKILL, UPGRADE, INFO
    }

    /**
     * Drawn by drawFullscreenTexture at the size computeCover gives it, assuming the image keeps
     * the IMG_W by IMG_H aspect ratio.
     */
    private static final class_2960 BG =
            class_2960.method_60655("heritage", "textures/gui/commander_bg.png");

    /**
     * The full and empty star textures are drawn from a STAR_TEX_W by STAR_TEX_H region, stretched
     * to the star size computed in renderPlayerInfo.
     */
    private static final class_2960 STAR_FULL =
            class_2960.method_60655("heritage", "textures/gui/star_full.png");
    private static final class_2960 STAR_EMPTY =
            class_2960.method_60655("heritage", "textures/gui/star_empty.png");

    private static final class_2960 ICON_1 =
            class_2960.method_60655("heritage", "textures/gui/skills/skill1.png");
    private static final class_2960 ICON_2 =
            class_2960.method_60655("heritage", "textures/gui/skills/skill2.png");
    private static final class_2960 ICON_3 =
            class_2960.method_60655("heritage", "textures/gui/skills/skill3.png");
    private static final class_2960 ICON_4 =
            class_2960.method_60655("heritage", "textures/gui/skills/skill4.png");

    /**
     * The scepter icon goes in ability slot 6 and the shard icon in slot 5, after the four class
     * skill icons.
     */
    private static final class_2960 ICON_SCEPTER =
            class_2960.method_60655("heritage", "textures/gui/upgrades/aghanim_scepter.png");
    private static final class_2960 ICON_SHARD =
            class_2960.method_60655("heritage", "textures/gui/upgrades/aghanim_shard.png");

    /**
     * Source size of the background image. computeCover uses these values only for their aspect
     * ratio.
     */
    private static final int IMG_W = 1920;
    private static final int IMG_H = 1080;

    private static final int STAR_TEX_W = 30;
    private static final int STAR_TEX_H = 27;

    private static final int ICON_TEX_W = 32;
    private static final int ICON_TEX_H = 32;

    /**
     * ARGB colours for the 2 px frame around each ability icon. The brighter value is used while
     * the mouse is over the icon. The scroll thumb also uses BORDER_GOLD.
     */
    private static final int BORDER_GOLD = 0xFFCCAA3A;
    private static final int BORDER_GOLD_HOVER = 0xFFFFD86B;
    private static final String INFO_BUTTON_KEY = "screen.heritage.rpg.tab.info";
    private static final String GENERAL_INFO_TITLE_KEY = "screen.heritage.rpg.info.general.title";
    private static final String ENCHANTMENTS_INFO_TITLE_KEY = "screen.heritage.rpg.info.enchantments.title";
    /**
     * Keys are shown in array order, each as a "- " bullet. Drawing and measuring both walk this
     * array, so adding a key changes the scroll range without other edits.
     */
    private static final String[] GENERAL_INFO_LINE_KEYS = new String[] {
            "screen.heritage.rpg.info.general.1",
            "screen.heritage.rpg.info.general.2",
            "screen.heritage.rpg.info.general.3",
            "screen.heritage.rpg.info.general.4",
            "screen.heritage.rpg.info.general.5",
            "screen.heritage.rpg.info.general.6",
            "screen.heritage.rpg.info.general.7",
            "screen.heritage.rpg.info.general.8"
    };
    /**
     * Shown below the general lines under their own title, with the same bullet, indent and
     * spacing rules as the general lines.
     */
    private static final String[] ENCHANTMENTS_INFO_LINE_KEYS = new String[] {
            "screen.heritage.rpg.info.enchantments.1",
            "screen.heritage.rpg.info.enchantments.2",
            "screen.heritage.rpg.info.enchantments.3",
            "screen.heritage.rpg.info.enchantments.4",
            "screen.heritage.rpg.info.enchantments.5",
            "screen.heritage.rpg.info.enchantments.6",
            "screen.heritage.rpg.info.enchantments.7",
            "screen.heritage.rpg.info.enchantments.8",
            "screen.heritage.rpg.info.enchantments.9",
            "screen.heritage.rpg.info.enchantments.10",
            "screen.heritage.rpg.info.enchantments.11",
            "screen.heritage.rpg.info.enchantments.12",
            "screen.heritage.rpg.info.enchantments.13",
            "screen.heritage.rpg.info.enchantments.14",
            "screen.heritage.rpg.info.enchantments.15",
            "screen.heritage.rpg.info.enchantments.16",
            "screen.heritage.rpg.info.enchantments.17",
            "screen.heritage.rpg.info.enchantments.18",
            "screen.heritage.rpg.info.enchantments.19",
            "screen.heritage.rpg.info.enchantments.20",
            "screen.heritage.rpg.info.enchantments.21",
            "screen.heritage.rpg.info.enchantments.22",
            "screen.heritage.rpg.info.enchantments.23",
            "screen.heritage.rpg.info.enchantments.24",
            "screen.heritage.rpg.info.enchantments.25",
            "screen.heritage.rpg.info.enchantments.26",
            "screen.heritage.rpg.info.enchantments.27",
            "screen.heritage.rpg.info.enchantments.28",
            "screen.heritage.rpg.info.enchantments.29",
            "screen.heritage.rpg.info.enchantments.30",
            "screen.heritage.rpg.info.enchantments.31",
            "screen.heritage.rpg.info.enchantments.32",
            "screen.heritage.rpg.info.enchantments.33",
            "screen.heritage.rpg.info.enchantments.34",
            "screen.heritage.rpg.info.enchantments.35"
    };

    /**
     * Recomputed by computeCover at the start of every frame, so a window resize takes effect on
     * the next draw.
     */
    private float scale;
    private int drawX, drawY, drawW, drawH;

    /**
     * These are created in setup and read by renderAbilitiesRow to place the icon row. That code
     * dereferences them without a null check, so setup must run before the first render.
     */
    private class_4185 infoBtn;
    private class_4185 talentsBtn;
    private class_4185 skillsBtn;
    private class_4185 classBtn;

    /**
     * Stays null until disableBlurNow first stores the user's value. It is never overwritten
     * afterwards, so a second setup pass cannot replace the original value with the 0 this screen
     * wrote.
     */
    private Integer prevMenuBlur = null;

    /**
     * While true, the navigation buttons are hidden and inactive, the player model is skipped, and
     * left clicks bypass the icon hit test.
     */
    private boolean infoOpen = false;
    private ModalKind modalKind = ModalKind.NONE;

    /**
     * Holds 1 to 4 while a skill modal is open, and 0 otherwise.
     */
    private int selectedSkill = 0;
    private UpgradeKind selectedUpgrade = UpgradeKind.NONE;

    /**
     * Pixel offset of the general info text. It is kept between 0 and getGeneralInfoMaxScroll by
     * clampGeneralInfoScroll.
     */
    private int generalInfoScroll = 0;

    @Environment(EnvType.CLIENT)
    private enum UpgradeKind {
        NONE, CONE_SCEPTER, COUNTER_SHARD
    }

    /**
     * Exists only while a modal is open. rebuildModalButtons removes it and, when needed, creates
     * it again each time it runs.
     */
    private class_4185 closeBtn;

    /**
     * Half-open bounds: Rect(10, 10, 44, 44) contains x = 10 and x = 43 but not x = 44.
     * Neighbouring icons therefore never both claim the same pixel.
     */
    private record Rect(int x1, int y1, int x2, int y2) {
        boolean contains(int px, int py) {
            return px >= x1 && px < x2 && py >= y1 && py < y2;
        }
    }

    /**
     * Filled during rendering, one entry per icon: indexes 0 to 3 are skills, 4 is the shard, 5 is
     * the scepter. Entries stay null until the first frame, and the click handler skips null
     * entries.
     */
    private Rect[] abilityRects = new Rect[6];

    public RpgCommanderScreen() {
        super(class_2561.method_43471("screen.heritage.rpg.commander.title"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Blur is turned off before any widget is built, so the first frame already shows the
        // sharp background.
        disableBlurNow();

        // The payload is sent only when a player exists, and again on every setup pass.
        if (field_22787 != null && field_22787.field_1724 != null) {
            ClientPlayNetworking.send(new OpenRpgUpgradeScreenPayload());
        }

        // The buttons line up right to left, 26 px from the right and bottom edges. For example, a
        // 854x480 window gives yBtns 422, xClass 698, xSkills 554, xTalents 410 and xInfo 266.
        int btnW = 130;
        int btnH = 32;
        int gap = 14;

        int xClass = field_22789 - btnW - 26;
        int yBtns = field_22790 - btnH - 26;
        int xSkills = xClass - btnW - gap;
        int xTalents = xSkills - btnW - gap;
        int xInfo = xTalents - btnW - gap;

        infoBtn = class_4185.method_46430(
                        class_2561.method_43471(INFO_BUTTON_KEY),
                        b -> openGeneralInfo())
                .method_46434(xInfo, yBtns, btnW, btnH)
                .method_46431();

        talentsBtn = class_4185.method_46430(
                        class_2561.method_43471("screen.heritage.rpg.tab.talent"),
                        b -> class_310.method_1551().method_1507(new OneTalentScreen()))
                .method_46434(xTalents, yBtns, btnW, btnH)
                .method_46431();

        skillsBtn = class_4185.method_46430(
                        class_2561.method_43471("screen.heritage.rpg.tab.skills"),
                        b -> class_310.method_1551().method_1507(new RpgSkillsWheelScreen()))
                .method_46434(xSkills, yBtns, btnW, btnH)
                .method_46431();

        // The class selection screen receives this instance, unlike the talent and skills screens,
        // which are opened without a reference back.
        classBtn = class_4185.method_46430(
                        class_2561.method_43471("screen.heritage.rpg.tab.class"),
                        b -> class_310.method_1551().method_1507(new RpgClassSelectScreen(this)))
                .method_46434(xClass, yBtns, btnW, btnH)
                .method_46431();

        // As added widgets, these are drawn by the super render call and get clicks through the
        // super handlers.
        method_37063(infoBtn);
        method_37063(talentsBtn);
        method_37063(skillsBtn);
        method_37063(classBtn);

        // Modal fields are not reset here, so after a resize an open modal stays open. This call
        // hides the navigation buttons again and places the close button for the new panel
        // position.
        rebuildModalButtons();
    }

    /**
     * Left empty, so nothing is drawn behind the background this screen draws itself in its render
     * method.
     */
    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {}


    /**
     * Runs restoreBlur after the super call, so the blur setting saved in setup goes back when the
     * screen is left.
     */
    @Override
    public void method_25432() {
        super.method_25432();
        restoreBlur();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The cover size is recomputed first in every frame, then the shader colour is reset to
        // white so no earlier tint colours the background.
        computeCover();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        drawFullscreenTexture(ctx, BG, drawX, drawY, drawW, drawH);

        class_310 client = class_310.method_1551();
        // The model is skipped while a modal is open. Its size is 35 * 3 / 2 = 52 in integer
        // maths, and it is placed 45 px below the window's centre.
        if (!infoOpen && client.field_1724 != null) {
            int centerX = field_22789 / 2;
            int centerY = field_22790 / 2 + 45;
            int baseSize = 35;
            int size2x = baseSize * 3 / 2;
            drawEntityOnScreenFixed(ctx, centerX, centerY, size2x, client.field_1724);
        }

        // Widgets are drawn after the background and model but before the info block and icons,
        // which therefore appear above any widget they overlap.
        super.method_25394(ctx, mouseX, mouseY, delta);

        renderPlayerInfo(ctx);
        renderAbilitiesRow(ctx, mouseX, mouseY);

        // The 0x88-alpha black fill dims everything drawn so far, including the close button the
        // super call already drew. That is why the close button is drawn a second time above the
        // modal.
        if (infoOpen) {
            ctx.method_25294(0, 0, field_22789, field_22790, 0x88000000);
            if (modalKind == ModalKind.SKILL) {
                renderSkillInfoModal(ctx);
            } else if (modalKind == ModalKind.UPGRADE) {
                renderUpgradeModal(ctx);
            } else if (modalKind == ModalKind.INFO) {
                renderGeneralInfoModal(ctx);
            }
            if (closeBtn != null) closeBtn.method_25394(ctx, mouseX, mouseY, delta);
        }
    }

    /**
     * Builds a right-aligned text block. The text is drawn under a textScale matrix, so screen
     * positions are divided by textScale before use, while the stars are drawn unscaled between
     * the two text passes.
     */
    private void renderPlayerInfo(class_332 ctx) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        String nick = mc.field_1724.method_5477().getString();

        class_2561 clazz;
        // If the class name lookup throws, a "-" placeholder is shown instead.
        try {
            clazz = RpgClientState.getCurrentClassName();
        } catch (Throwable t) {
            clazz = class_2561.method_43470("-");
        }

        int lvl = OneTalentClientState.getLevel();
        // One star per ten levels, starting at one and capped at six. Level 0 gives 1, level 25
        // gives 3, and level 50 or above gives 6.
        int starLevel = Math.min(6, 1 + (lvl / 10));

        class_2561 line1 = class_2561.method_43470(nick);
        class_2561 line2 = class_2561.method_43469("screen.heritage.rpg.class_line", clazz);
        class_2561 line3 = class_2561.method_43469("screen.heritage.rpg.level_line", lvl);

        float textScale = 1.25f;
        float starScale = 1.50f;

        int topPad = 26;
        int rightPad = 18;
        int lineGap = 8;
        int color = 0xFF000000;

        // A 9 px text line plus an 8 px gap gives 17 units per line in the scaled space.
        int baseLineH = 9 + lineGap;

        // At a 1.5 scale, each star is 24 px with 9 px gaps, so the row is 6*24 + 5*9 = 189 px
        // wide.
        int starW = Math.round(16f * starScale);
        int starH = Math.round(16f * starScale);
        int starGap = Math.round(6 * starScale);
        int starsRowW = (6 * starW) + (5 * starGap);

        int w1 = field_22793.method_27525(line1);
        int w2 = field_22793.method_27525(line2);
        int w3 = field_22793.method_27525(line3);
        int maxTextRealW = Math.round(Math.max(w1, Math.max(w2, w3)) * textScale);

        // The block's left edge is set so that the wider of the star row and the widest scaled
        // text line ends rightPad pixels from the window edge.
        int blockLeftRealX = field_22789 - rightPad - Math.max(starsRowW, maxTextRealW);
        int blockTopRealY = topPad;

        // Converts to scaled units. For example, a real x of 500 becomes 400 under a 1.25 scale.
        int xText = Math.round(blockLeftRealX / textScale);
        int yText = Math.round(blockTopRealY / textScale);

        ctx.method_51448().method_22903();
        ctx.method_51448().method_22905(textScale, textScale, 1f);

        drawBoldText(ctx, line1, xText, yText, color);
        drawBoldText(ctx, line2, xText, yText + baseLineH, color);
        ctx.method_51448().method_22909();

        int starsX = field_22789 - rightPad - starsRowW;
        // Places the stars below the two text lines. With topPad 26: 26 + round(17 * 1.25 * 2) =
        // 26 + 43, minus 3, gives 66.
        int starsY = blockTopRealY + Math.round(baseLineH * textScale * 2f) - Math.round(2f * starScale);

        drawStarsRow(ctx, starsX, starsY, starLevel, starW, starH, starGap);

        ctx.method_51448().method_22903();
        ctx.method_51448().method_22905(textScale, textScale, 1f);

        // The level line goes below the stars: 66 + 24 + 12 = 102 real pixels, which becomes
        // round(81.6) = 82 in scaled units.
        int levelYReal = starsY + starH + Math.round(8f * starScale);
        int yLvl = Math.round(levelYReal / textScale);

        drawBoldText(ctx, line3, xText, yLvl, color);
        ctx.method_51448().method_22909();
    }

    private void drawBoldText(class_332 ctx, class_2561 t, int x, int y, int color) {
        ctx.method_51439(field_22793, t.method_27661().method_27694(s -> s.method_10982(true)), x, y, color, false);
    }

    private void drawStarsRow(class_332 ctx, int x, int y, int starLevel, int starW, int starH, int starGap) {
        // The first starLevel stars are full and the rest are empty. A starLevel of 6 or more
        // fills all six, and 0 or less leaves all empty.
        for (int i = 0; i < 6; i++) {
            class_2960 tex = (i < starLevel) ? STAR_FULL : STAR_EMPTY;
            int sx = x + i * (starW + starGap);
            ctx.method_25293(tex, sx, y, starW, starH, 0, 0, STAR_TEX_W, STAR_TEX_H, STAR_TEX_W, STAR_TEX_H);
        }
    }

    // ============================================================
    // ABILITIES (6): slots 1-4 class skills, 5 shard, 6 scepter
    // ============================================================

    private static class_2960 skillIconFor(int slot) {
        // The class id selects the icon folder. Any other id, including null (equals on a literal
        // handles null), falls back to the valkyrie folder.
        String classId = heritage.client.rpg.RpgClientState.getClassId();
        String path;
        if ("exorcist".equals(classId)) {
            path = "textures/gui/skills/exorcist/skill" + slot + ".png";
        } else if ("archer".equals(classId)) {
            path = "textures/gui/skills/archer/skill" + slot + ".png";
        } else if ("healer".equals(classId)) {
            path = "textures/gui/skills/healer/skill" + slot + ".png";
        } else if ("samurai".equals(classId)) {
            path = "textures/gui/skills/samurai/skill" + slot + ".png";
        } else {
            path = "textures/gui/skills/valkyrie/skill" + slot + ".png";
        }
        return class_2960.method_60655("heritage", path);
    }

    /**
     * Besides drawing, this method records each icon's bounds in abilityRects for the click
     * handler, so icon clicks only register once a frame has been drawn.
     */
    private void renderAbilitiesRow(class_332 ctx, int mouseX, int mouseY) {
        class_2960[] icons = new class_2960[] { skillIconFor(1), skillIconFor(2), skillIconFor(3), skillIconFor(4), ICON_SHARD, ICON_SCEPTER };

        int iconSize = 34;
        int gap = 10;
        // Six 34 px icons with five 10 px gaps make a row 254 px wide.
        int rowW = 6 * iconSize + 5 * gap;

        // The row sits 12 px above the topmost navigation button. With the buttons at y 422, the
        // icons start at 422 - 34 - 12 = 376.
        int yBtnsTop = Math.min(infoBtn.method_46427(),
                Math.min(talentsBtn.method_46427(), Math.min(skillsBtn.method_46427(), classBtn.method_46427())));

        int y = yBtnsTop - iconSize - 12;
        int rightPad = 18;
        int x = field_22789 - rightPad - rowW;

        for (int i = 0; i < 6; i++) {
            int ix = x + i * (iconSize + gap);
            int iy = y;

            boolean hover = mouseX >= ix && mouseX < ix + iconSize
                         && mouseY >= iy && mouseY < iy + iconSize;

            // Rects are rebuilt every frame, so after a resize hit testing follows the current
            // layout.
            abilityRects[i] = new Rect(ix, iy, ix + iconSize, iy + iconSize);

            ctx.method_25290(icons[i], ix, iy, 0, 0, iconSize, iconSize, ICON_TEX_W, ICON_TEX_H);

            int border = hover ? BORDER_GOLD_HOVER : BORDER_GOLD;
            // The frame is four 2 px bars drawn over the icon's edges, inside its 34 px bounds.
            int t = 2;
            ctx.method_25294(ix, iy, ix + iconSize, iy + t, border);
            ctx.method_25294(ix, iy + iconSize - t, ix + iconSize, iy + iconSize, border);
            ctx.method_25294(ix, iy, ix + t, iy + iconSize, border);
            ctx.method_25294(ix + iconSize - t, iy, ix + iconSize, iy + iconSize, border);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A non-left button is taken while a modal is open, so nothing behind the modal reacts to
        // it. Otherwise it goes to the default handling.
        if (button != 0) return infoOpen ? true : super.method_25402(mouseX, mouseY, button);
        // With a modal open, a left click goes straight to the widgets, so the close button works
        // and the icons underneath are ignored.
        if (infoOpen) return super.method_25402(mouseX, mouseY, button);

        int mx = (int) mouseX;
        int my = (int) mouseY;

        for (int i = 0; i < abilityRects.length; i++) {
            Rect r = abilityRects[i];
            if (r == null) continue;
            if (r.contains(mx, my)) {
                // Icon index i maps to skill i + 1 for the first four icons, index 4 opens the
                // shard and index 5 opens the scepter.
                if (i <= 3) openSkillInfo(i + 1);
                else if (i == 4) openUpgradeInfo(UpgradeKind.COUNTER_SHARD);
                else openUpgradeInfo(UpgradeKind.CONE_SCEPTER);
                return true;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    private void openSkillInfo(int id) {
        selectedSkill = id;
        selectedUpgrade = UpgradeKind.NONE;
        modalKind = ModalKind.SKILL;
        infoOpen = true;
        rebuildModalButtons();
    }

    private void openUpgradeInfo(UpgradeKind kind) {
        selectedUpgrade = kind;
        selectedSkill = 0;
        modalKind = ModalKind.UPGRADE;
        infoOpen = true;
        rebuildModalButtons();
    }

    /**
     * Scroll resets to the top each time the info modal opens, unlike the skill and upgrade paths,
     * which leave generalInfoScroll alone.
     */
    private void openGeneralInfo() {
        selectedSkill = 0;
        selectedUpgrade = UpgradeKind.NONE;
        generalInfoScroll = 0;
        modalKind = ModalKind.INFO;
        infoOpen = true;
        rebuildModalButtons();
    }

    /**
     * Clears all modal state, then rebuilds the buttons so the navigation buttons come back and
     * the close button is removed.
     */
    private void closeInfo() {
        infoOpen = false;
        modalKind = ModalKind.NONE;
        selectedSkill = 0;
        selectedUpgrade = UpgradeKind.NONE;
        generalInfoScroll = 0;
        rebuildModalButtons();
    }

    /**
     * The old close button is removed first, so repeated calls never stack close buttons.
     */
    private void rebuildModalButtons() {
        if (closeBtn != null) {
            method_37066(closeBtn);
            closeBtn = null;
        }

        // Both flags of each navigation button are set to !infoOpen. Which flag stops clicks and
        // which stops drawing doesn't matter here, since both change together.
        if (infoBtn != null) {
            infoBtn.field_22764 = !infoOpen;
            infoBtn.field_22763 = !infoOpen;
        }

        if (talentsBtn != null) {
            talentsBtn.field_22764 = !infoOpen;
            talentsBtn.field_22763 = !infoOpen;
        }
        if (skillsBtn != null) {
            skillsBtn.field_22764 = !infoOpen;
            skillsBtn.field_22763 = !infoOpen;
        }
        if (classBtn != null) {
            classBtn.field_22764 = !infoOpen;
            classBtn.field_22763 = !infoOpen;
        }

        if (!infoOpen) return;

        // The panel size depends on modalKind, so callers must set modalKind before calling here,
        // as every open method does.
        int panelW = getModalPanelWidth();
        int panelH = getModalPanelHeight();
        int px = (field_22789 - panelW) / 2;
        int py = (field_22790 - panelH) / 2;

        // Placed 22 px in from the panel's right edge and 6 px down. For a 520x260 panel on a
        // 854x480 window, px is 167 and py is 110, so the button sits at (665, 116).
        closeBtn = method_37063(class_4185.method_46430(class_2561.method_43470("X"), b -> closeInfo())
                .method_46434(px + panelW - 22, py + 6, 16, 16)
                .method_46431());
    }

    private int getModalPanelWidth() {
        // At most 520 px wide, and never closer than 20 px to either window edge.
        return Math.min(520, field_22789 - 40);
    }

    private int getModalPanelHeight() {
        // The info modal gets up to 260 px of height and the others up to 220, each limited to the
        // window height minus 40.
        return Math.min(modalKind == ModalKind.INFO ? 260 : 220, field_22790 - 40);
    }

    private void renderPanelFrame(class_332 ctx, int px, int py, int panelW, int panelH) {
        // A white fill first, then four 3 px gold bars drawn over its edges.
        ctx.method_25294(px, py, px + panelW, py + panelH, 0xFFFFFFFF);
        int gold = 0xFFCCAA3A;
        int b = 3;
        ctx.method_25294(px, py, px + panelW, py + b, gold);
        ctx.method_25294(px, py + panelH - b, px + panelW, py + panelH, gold);
        ctx.method_25294(px, py, px + b, py + panelH, gold);
        ctx.method_25294(px + panelW - b, py, px + panelW, py + panelH, gold);
    }

    private void renderGeneralInfoModal(class_332 ctx) {
        int panelW = getModalPanelWidth();
        int panelH = getModalPanelHeight();
        int px = (field_22789 - panelW) / 2;
        int py = (field_22790 - panelH) / 2;
        renderPanelFrame(ctx, px, py, panelW, panelH);

        // This width must match the panelW - 32 passed to measureGeneralInfoContent. If they
        // differ, wrapping differs and the scroll limit no longer fits the drawn text.
        int textMaxWidth = panelW - 32;
        int contentX = px + 14;
        int contentTop = py + 32;
        int contentBottom = py + panelH - 14;
        // Clamped again each frame, because a resize can shrink the maximum below the stored
        // offset.
        generalInfoScroll = clampGeneralInfoScroll(generalInfoScroll);

        ctx.method_51439(field_22793,
                class_2561.method_43471(GENERAL_INFO_TITLE_KEY),
                contentX, py + 10, 0xFF111111, false);

        ctx.method_44379(contentX, contentTop, px + panelW - 14, contentBottom);

        // The text starts above the content top by the scroll offset, so larger offsets move the
        // text upward.
        int y = contentTop - generalInfoScroll;
        // This uses the same order and 8 px gaps as measureGeneralInfoContent: general lines, a
        // gap, the enchantments title, a gap, then the enchantment lines.
        y = drawInfoLines(ctx, GENERAL_INFO_LINE_KEYS, contentX, y, 0xFF222222, textMaxWidth);
        y += 8;
        drawInfoSection(ctx,
                ENCHANTMENTS_INFO_TITLE_KEY,
                ENCHANTMENTS_INFO_LINE_KEYS,
                contentX,
                y,
                0xFF111111,
                0xFF222222,
                textMaxWidth);

        ctx.method_44380();

        // The track is drawn only when there is something to scroll, which also keeps the division
        // below from using a zero maxScroll.
        int maxScroll = getGeneralInfoMaxScroll();
        if (maxScroll > 0) {
            int trackX = px + panelW - 10;
            int trackTop = contentTop;
            int trackBottom = contentBottom;
            ctx.method_25294(trackX, trackTop, trackX + 3, trackBottom, 0x33000000);

            int trackH = trackBottom - trackTop;
            // The thumb height is scaled to the visible share of the text, with a minimum of 18
            // px. For trackH 214 and maxScroll 100, thumbH is 45796 / 314 = 145, and at full
            // scroll thumbY is top + 69, so the thumb ends at the track bottom.
            int thumbH = Math.max(18, (trackH * trackH) / (trackH + maxScroll));
            int thumbY = trackTop + ((trackH - thumbH) * generalInfoScroll) / maxScroll;
            ctx.method_25294(trackX - 1, thumbY, trackX + 4, thumbY + thumbH, BORDER_GOLD);
        }
    }

    private void renderSkillInfoModal(class_332 ctx) {
        int panelW = getModalPanelWidth();
        int panelH = getModalPanelHeight();
        int px = (field_22789 - panelW) / 2;
        int py = (field_22790 - panelH) / 2;

        ctx.method_25294(px, py, px + panelW, py + panelH, 0xFFFFFFFF);
        int gold = 0xFFCCAA3A;
        int b = 3;
        ctx.method_25294(px, py, px + panelW, py + b, gold);
        ctx.method_25294(px, py + panelH - b, px + panelW, py + panelH, gold);
        ctx.method_25294(px, py, px + b, py + panelH, gold);
        ctx.method_25294(px + panelW - b, py, px + panelW, py + panelH, gold);

        // A failed rank lookup leaves rank at 0. The title shows the rank next to a fixed maximum
        // of 5.
        RpgSkillTexts.SkillText t = RpgSkillTexts.get(selectedSkill);
        int rank = 0;
        try { rank = RpgClientState.getRankForSlot(selectedSkill); } catch (Throwable ignored) {}

        int textMaxWidth = panelW - 28;

        ctx.method_51439(field_22793,
                class_2561.method_43469("screen.heritage.rpg.skill_level", t.name(), rank, 5),
                px + 14, py + 10, 0xFF111111, false);

        int y = py + 28;
        // The description is split on newlines and each part is wrapped, and y moves down past all
        // drawn rows.
        y = drawWrappedMultiline(ctx, t.desc(), px + 14, y, 0xFF222222, textMaxWidth);

        y += 6;
        ctx.method_51439(field_22793,
                class_2561.method_43471("screen.heritage.rpg.upgrades_preview"),
                px + 14, y, 0xFF222222, false);
        y += 12;

        // Each non-empty upgrade line becomes a bullet indented 8 px further in, with its width
        // reduced by 8 so the right margin stays the same. The last line's returned y is not
        // needed, since nothing follows it.
        if (!t.line1().isEmpty()) y = drawWrappedLine(ctx, "- " + t.line1(), px + 22, y, 0xFF333333, textMaxWidth - 8);
        if (!t.line2().isEmpty()) y = drawWrappedLine(ctx, "- " + t.line2(), px + 22, y, 0xFF333333, textMaxWidth - 8);
        if (!t.line3().isEmpty()) y = drawWrappedLine(ctx, "- " + t.line3(), px + 22, y, 0xFF333333, textMaxWidth - 8);
        if (!t.line4().isEmpty()) y = drawWrappedLine(ctx, "- " + t.line4(), px + 22, y, 0xFF333333, textMaxWidth - 8);
        if (!t.line5().isEmpty()) drawWrappedLine(ctx, "- " + t.line5(), px + 22, y, 0xFF333333, textMaxWidth - 8);
    }

    private void renderUpgradeModal(class_332 ctx) {
        int panelW = getModalPanelWidth();
        int panelH = getModalPanelHeight();
        int px = (field_22789 - panelW) / 2;
        int py = (field_22790 - panelH) / 2;

        ctx.method_25294(px, py, px + panelW, py + panelH, 0xFFFFFFFF);
        int gold = 0xFFCCAA3A;
        int b = 3;
        ctx.method_25294(px, py, px + panelW, py + b, gold);
        ctx.method_25294(px, py + panelH - b, px + panelW, py + panelH, gold);
        ctx.method_25294(px, py, px + b, py + panelH, gold);
        ctx.method_25294(px + panelW - b, py, px + panelW, py + panelH, gold);

        // Index 0 is the title, drawn unwrapped, and index 1 is the description, wrapped from 34
        // px below the panel top.
        String[] modal = getUpgradeModalText();
        String title = modal[0];
        String desc = modal[1];

        ctx.method_51433(field_22793, title, px + 14, py + 10, 0xFF111111, false);

        int textMaxWidth = panelW - 28;
        int y = py + 34;
        drawWrappedMultiline(ctx, desc, px + 14, y, 0xFF222222, textMaxWidth);
    }

    private String[] getUpgradeModalText() {
        if (selectedUpgrade == UpgradeKind.CONE_SCEPTER) {
            return RpgUpgradeTexts.scepter();
        }
        if (selectedUpgrade == UpgradeKind.COUNTER_SHARD) {
            return RpgUpgradeTexts.shard();
        }
        // Fallback shown when no upgrade is selected: the title "Upgrade" with an empty
        // description.
        return new String[] { "Upgrade", "" };
    }

    private int getGeneralInfoMaxScroll() {
        int panelW = getModalPanelWidth();
        int panelH = getModalPanelHeight();
        int contentHeight = measureGeneralInfoContent(panelW - 32);
        // The visible height of panelH - 46 matches the drawn content area, which runs from 32 px
        // below the panel top to 14 px above its bottom. If the text fits, the result is 0 and the
        // track is hidden.
        int visibleHeight = panelH - 46;
        return Math.max(0, contentHeight - visibleHeight);
    }

    private int clampGeneralInfoScroll(int scroll) {
        int max = getGeneralInfoMaxScroll();
        // Negative offsets become 0, and anything above the current maximum is cut down to it. For
        // example, with max 100, 118 becomes 100.
        if (scroll < 0) return 0;
        return Math.min(scroll, max);
    }

    /**
     * Mirrors the drawing order in renderGeneralInfoModal step by step. A spacing change in one of
     * them must be made in the other too, or the scroll range will not match the text.
     */
    private int measureGeneralInfoContent(int maxWidth) {
        int y = 0;
        y = measureInfoLines(GENERAL_INFO_LINE_KEYS, y, maxWidth);
        y += 8;
        y = measureInfoSection(
                ENCHANTMENTS_INFO_TITLE_KEY,
                ENCHANTMENTS_INFO_LINE_KEYS,
                y,
                maxWidth);
        return y;
    }

    private int measureInfoSection(String titleKey, String[] lineKeys, int y, int maxWidth) {
        y = measureWrappedLine(class_2561.method_43471(titleKey), y, maxWidth);
        y += 8;
        return measureInfoLines(lineKeys, y, maxWidth);
    }

    private int measureInfoLines(String[] lineKeys, int y, int maxWidth) {
        for (String lineKey : lineKeys) {
            // The "- " prefix and the width reduced by 8 match drawInfoLines, so each line wraps
            // here exactly as it will when drawn. A line that wraps to two rows adds 2*12 + 8 =
            // 32.
            y = measureWrappedLine(class_2561.method_43470("- ").method_10852(class_2561.method_43471(lineKey)), y, maxWidth - 8);
            y += 8;
        }
        return y;
    }

    private int drawInfoSection(class_332 ctx, String titleKey, String[] lineKeys, int x, int y, int titleColor, int lineColor, int maxWidth) {
        y = drawWrappedLine(ctx, class_2561.method_43471(titleKey), x, y, titleColor, maxWidth);
        y += 8;
        return drawInfoLines(ctx, lineKeys, x, y, lineColor, maxWidth);
    }

    private int drawInfoLines(class_332 ctx, String[] lineKeys, int x, int y, int lineColor, int maxWidth) {
        for (String lineKey : lineKeys) {
            y = drawWrappedLine(ctx, class_2561.method_43470("- ").method_10852(class_2561.method_43471(lineKey)), x + 8, y, lineColor, maxWidth - 8);
            y += 8;
        }
        return y;
    }

    private int measureWrappedLine(String text, int y, int maxWidth) {
        // Null becomes an empty string, which the overload below counts as zero height.
        return measureWrappedLine(class_2561.method_43470(text == null ? "" : text), y, maxWidth);
    }

    private int measureWrappedLine(class_2561 text, int y, int maxWidth) {
        // Empty text adds no height. Non-empty text that wraps to no rows still counts as one 12
        // px row, matching drawWrappedLine.
        if (text == null || text.getString().isEmpty()) return y;
        List<class_5481> wrapped = field_22793.method_1728(text, maxWidth);
        if (wrapped.isEmpty()) return y + 12;
        return y + (wrapped.size() * 12);
    }

    private int drawMultiline(class_332 ctx, String text, int x, int y, int color) {
        if (text == null || text.isEmpty()) return y;
        // Splits on newlines without wrapping and steps 12 px per line, so a long line can run
        // past maxWidth.
        String[] lines = text.split("\n");
        for (String s : lines) {
            ctx.method_51433(field_22793, s, x, y, color, false);
            y += 12;
        }
        return y;
    }

    private int drawWrappedMultiline(class_332 ctx, String text, int x, int y, int color, int maxWidth) {
        // Each segment is wrapped separately. An empty segment from "a\n\nb" adds no height, and
        // split drops trailing empty segments.
        if (text == null || text.isEmpty()) return y;
        String[] lines = text.split("\n");
        for (String s : lines) {
            y = drawWrappedLine(ctx, s, x, y, color, maxWidth);
        }
        return y;
    }

    private int drawWrappedLine(class_332 ctx, String text, int x, int y, int color, int maxWidth) {
        return drawWrappedLine(ctx, class_2561.method_43470(text == null ? "" : text), x, y, color, maxWidth);
    }

    private int drawWrappedLine(class_332 ctx, class_2561 text, int x, int y, int color, int maxWidth) {
        // Each wrapped row is drawn 12 px below the previous one, and the returned y lies just
        // below the last row, ready for the next call.
        if (text == null || text.getString().isEmpty()) return y;
        List<class_5481> wrapped = field_22793.method_1728(text, maxWidth);
        if (wrapped.isEmpty()) return y + 12;
        for (class_5481 orderedText : wrapped) {
            ctx.method_51430(field_22793, orderedText, x, y, color, false);
            y += 12;
        }
        return y;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Only the info modal scrolls, 18 px per wheel notch, and a negative amount moves the text
        // up. The event counts as handled whenever the offset changed or the text can scroll at
        // all, so a wheel turn at the limit is not passed on.
        if (infoOpen && modalKind == ModalKind.INFO) {
            int oldScroll = generalInfoScroll;
            int step = 18;
            if (verticalAmount < 0.0) {
                generalInfoScroll = clampGeneralInfoScroll(generalInfoScroll + step);
            } else if (verticalAmount > 0.0) {
                generalInfoScroll = clampGeneralInfoScroll(generalInfoScroll - step);
            }
            return oldScroll != generalInfoScroll || getGeneralInfoMaxScroll() > 0;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes only an open modal and keeps this screen. With no modal open, the key goes
        // to the default handling.
        if (infoOpen && keyCode == GLFW.GLFW_KEY_ESCAPE) {
            closeInfo();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    // ============================================================
    // ENTITY RENDER
    // ============================================================

    private static void drawEntityOnScreenFixed(class_332 ctx, int x, int y, int size, class_1309 entity) {
        // The yaw and the four body and head yaw fields are zeroed so the model always faces the
        // same way. The finally block restores them, and the saved pitch, even if rendering
        // throws, so the live entity keeps its real orientation.
        class_310 client = class_310.method_1551();
        class_898 dispatcher = client.method_1561();

        float oldYaw = entity.method_36454();
        float oldPitch = entity.method_36455();
        float oldBodyYaw = entity.field_6283;
        float oldPrevBodyYaw = entity.field_6220;
        float oldHeadYaw = entity.field_6241;
        float oldPrevHeadYaw = entity.field_6259;

        try {
            entity.method_36456(0.0f);
            entity.field_6283 = 0.0f;
            entity.field_6220 = 0.0f;
            entity.field_6241 = 0.0f;
            entity.field_6259 = 0.0f;

            class_4587 matrices = ctx.method_51448();
            matrices.method_22903();
            // Moves to the target point at depth 50 and scales by size, negating z. The two
            // half-turn rotations then turn the model upright and facing the viewer.
            matrices.method_46416(x, y, 50.0f);
            matrices.method_22905(size, size, -size);
            Quaternionf rot = new Quaternionf().rotateZ((float) Math.PI).rotateY((float) Math.PI);
            matrices.method_22907(rot);

            // This dispatcher flag is off during the draw and turned back on right after it,
            // before the matrix is popped.
            dispatcher.method_3948(false);
            RenderSystem.enableDepthTest();

            class_4597.class_4598 immediate = client.method_22940().method_23000();
            int light = 0x00F000F0;

            dispatcher.method_3954(entity, 0.0, 0.0, 0.0, 0.0f, 1.0f, matrices, immediate, light);
            immediate.method_22993();

            dispatcher.method_3948(true);
            matrices.method_22909();
        } finally {
            entity.method_36456(oldYaw);
            entity.method_36457(oldPitch);
            entity.field_6283 = oldBodyYaw;
            entity.field_6220 = oldPrevBodyYaw;
            entity.field_6241 = oldHeadYaw;
            entity.field_6259 = oldPrevHeadYaw;
        }
    }

    private void disableBlurNow() {
        // Each step sits in its own try block, so a failure in the first still lets the blur
        // option be saved and zeroed.
        class_310 client = class_310.method_1551();
        try {
            if (client.field_1773 != null) {
                client.field_1773.method_3207();
            }
        } catch (Throwable ignored) {}

        try {
            // The user's blur value is saved only on the first call, then the option is set to 0.
            if (prevMenuBlur == null) {
                prevMenuBlur = client.field_1690.method_57702().method_41753();
            }
            client.field_1690.method_57702().method_41748(0);
        } catch (Throwable ignored) {}
    }

    private void restoreBlur() {
        class_310 client = class_310.method_1551();
        try {
            // Writes the saved value back only if disableBlurNow saved one, and ignores failures.
            if (prevMenuBlur != null) {
                client.field_1690.method_57702().method_41748(prevMenuBlur);
            }
        } catch (Throwable ignored) {}
    }

    private void computeCover() {
        int sw = this.field_22789;
        int sh = this.field_22790;
        // The larger ratio is used so the image covers the whole window, and the overflow is
        // centred off screen. For a 1000x480 window, the scale is 0.5208, the image is 1000x563,
        // and drawY is (480 - 563) / 2 = -41.
        scale = Math.max(sw / (float) IMG_W, sh / (float) IMG_H);
        drawW = Math.round(IMG_W * scale);
        drawH = Math.round(IMG_H * scale);
        drawX = (sw - drawW) / 2;
        drawY = (sh - drawH) / 2;
    }

    private static void drawFullscreenTexture(class_332 ctx, class_2960 texture, int x, int y, int w, int h) {
        // Builds one four-vertex quad with texture coordinates 0 to 1, so the whole texture is
        // stretched over w by h. The quad goes through the current matrix at depth 0.
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderTexture(0, texture);

        Matrix4f mat = ctx.method_51448().method_23760().method_23761();

        class_289 tess = class_289.method_1348();
        class_287 buf = tess.method_60827(class_293.class_5596.field_27382, class_290.field_1585);

        // The vertex order is bottom-left, bottom-right, top-right, top-left, with v = 1 at the
        // bottom edge, so the image is drawn upright.
        buf.method_22918(mat, x, y + h, 0).method_22913(0f, 1f);
        buf.method_22918(mat, x + w, y + h, 0).method_22913(1f, 1f);
        buf.method_22918(mat, x + w, y, 0).method_22913(1f, 0f);
        buf.method_22918(mat, x, y, 0).method_22913(0f, 0f);

        class_286.method_43433(buf.method_60800());
    }
}
