/*
 * Draws a fullscreen skill wheel. A 1920x1080 background image is scaled to cover the screen, and
 * on it sit four class-specific skill slots, two upgrade items and a mirrored preview of the
 * player. Layout is stored in image-space rectangles: computeCover sets the scale and offset each
 * frame, draw code maps rectangles to screen pixels, and clicks are mapped back to image pixels to
 * pick a slot. A click opens a skill or upgrade modal; infoOpen, modalKind and the selected slot
 * or upgrade are read by rendering, input and rebuildModalButtons, which recreates the close and
 * upgrade buttons whenever that state changes. Locks come from a star level derived from the
 * talent level, and the upgrade button's label and enabled flag are refreshed every tick from
 * rank, creative mode and inventory before it sends an UpgradeSkillPayload.
 */
package heritage.client.rpg;

import com.mojang.blaze3d.systems.RenderSystem;

import heritage.rpg.items.ModRpgUpgradeItems;
import heritage.rpg.net.OpenRpgUpgradeScreenPayload;
import heritage.rpg.net.UpgradeSkillPayload;
import heritage.talents.one.OneTalentClientState;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1074;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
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

@Environment(EnvType.CLIENT)
public final class RpgSkillsWheelScreen extends class_437 {

    // ===== menu-like blur: disable while open =====
    private Integer prevMenuBlur = null;
    /**
     * Which kind of modal the info panel shows; NONE goes together with infoOpen being false.
     */
    @Environment(net.fabricmc.api.EnvType.CLIENT)
    private enum ModalKind { NONE, SKILL, UPGRADE }

    /**
     * Builds the icon path from the client's class id; a null or unrecognised id fails every
     * equals check and falls through to the valkyrie folder, so a texture id is always returned.
     */
    private static class_2960 skillIconFor(int slot){
        String cls = heritage.client.rpg.RpgClientState.getClassId();
        String path;
        if ("exorcist".equals(cls)) path = "textures/gui/skills/exorcist/skill" + slot + ".png";
        else if ("archer".equals(cls)) path = "textures/gui/skills/archer/skill" + slot + ".png";
        else if ("healer".equals(cls)) path = "textures/gui/skills/healer/skill" + slot + ".png";
        else if ("samurai".equals(cls)) path = "textures/gui/skills/samurai/skill" + slot + ".png";
        else path = "textures/gui/skills/valkyrie/skill" + slot + ".png"; // default
        return class_2960.method_60655("heritage", path);
    }

    // ==========================
    // TEXTURES (EDIT NAMES HERE)
    // ==========================
    private static final class_2960 BG = class_2960.method_60655("heritage", "textures/gui/skills_wheel_bg.png");
    // Skill icons are chosen per-class via skillIconFor(slot).

    private static final class_2960 ICON_1 = class_2960.method_60655("heritage", "textures/gui/skills/skill1.png");
    /**
     * These four fixed icons sit beside the per-class ones; drawing in render goes through
     * skillIconFor instead.
     */
    private static final class_2960 ICON_2 = class_2960.method_60655("heritage", "textures/gui/skills/skill2.png");
    private static final class_2960 ICON_3 = class_2960.method_60655("heritage", "textures/gui/skills/skill3.png");
    private static final class_2960 ICON_4 = class_2960.method_60655("heritage", "textures/gui/skills/skill4.png");

    /**
     * Icons for the two upgrade items, passed to drawUpgradeItem in render.
     */
    private static final class_2960 ICON_SCEPTER = class_2960.method_60655("heritage", "textures/gui/upgrades/aghanim_scepter.png");
    private static final class_2960 ICON_SHARD   = class_2960.method_60655("heritage", "textures/gui/upgrades/aghanim_shard.png");

    // ==========================
    // IMAGE SPACE
    // ==========================
    private static final int IMG_W = 1920;
    /**
     * Reference size of the background art; every Rect and PLAYER_X/PLAYER_Y below is measured
     * against it, so changing the art's size means re-measuring them.
     */
    private static final int IMG_H = 1080;

    // Click rects are in IMAGE (pixel) space (1920x1080)
    private static final Rect SKILL_1 = new Rect(420, 520, 580, 680);
    /**
     * Rects are half-open (x2 and y2 excluded, see Rect.contains) and must not overlap, because
     * clicks test SKILL_1..4 first and the first hit wins.
     */
    private static final Rect SKILL_2 = new Rect(520, 220, 680, 380);
    private static final Rect SKILL_3 = new Rect(1240, 220, 1400, 380);
    private static final Rect SKILL_4 = new Rect(1340, 520, 1500, 680);

    // Player position in IMAGE space (center + feet)
    private static final int PLAYER_X = 960;
    /**
     * Feet position of the preview, passed through imageToScreenX/Y each frame so it follows the
     * cover scaling.
     */
    private static final int PLAYER_Y = 600;

    // Upgrade icon rects in IMAGE space
    private static final Rect UPG_SCEPTER = new Rect(840, 720, 960, 840);
    /**
     * The two upgrade rects share the x = 960 edge; because contains excludes x2, image x 960
     * belongs to the shard, not the scepter.
     */
    private static final Rect UPG_SHARD   = new Rect(960, 720, 1080, 840);

    // ==========================
    // COLORS
    // ==========================
    private static final int BORDER_GOLD = 0xFFCCAA3A;
    /**
     * Colours are ARGB ints with full alpha; the hover variant is picked when the mouse is inside
     * the slot's outer rect.
     */
    private static final int BORDER_GOLD_HOVER = 0xFFFFD86B;

    // ==========================
    // UPGRADE RULES
    // ==========================
    private static final int UPGRADE_COST = 10;

    // ==========================
    // STATE
    // ==========================
    private float scale;
    /**
     * Cover-mapping results written by computeCover at the start of each render; the mouse handler
     * reuses the values from the last rendered frame.
     */
    private int drawX, drawY, drawW, drawH;

    /**
     * Modal state: infoOpen gates the player preview, the modal drawing and slot clicks, while
     * selectedSkill (1..4, 0 for none) and selectedUpgrade say what the open modal describes.
     */
    private boolean infoOpen = false;
    private ModalKind modalKind = ModalKind.NONE;
    private int selectedSkill = 0;
    private UpgradeKind selectedUpgrade = UpgradeKind.NONE;

    /**
     * Widgets added to the screen by rebuildModalButtons; null whenever no modal of their kind is
     * open.
     */
    private class_4185 upgradeBtn;
    private class_4185 closeBtn;

    public RpgSkillsWheelScreen() {
        super(class_2561.method_43471("screen.heritage.rpg.skills.title"));
    }

    @Override
    protected void method_25426() {
        // Buttons are rebuilt here because setup can run again (for example on resize), which
        // clears widgets and changes the width and height the panel is centred on.
        super.method_25426();

        disableBlurNow();
        rebuildModalButtons();

        // Notify the server that the upgrade screen was opened
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            // Sent only when a player exists, so opening the screen without a world sends nothing.
            ClientPlayNetworking.send(new OpenRpgUpgradeScreenPayload());
        }
        RpgMenuLoopSoundManager.start();
    }

    @Override
    public void method_25432() {
        // Teardown mirrors setup: the saved blur value is written back and the loop sound started
        // in setup is stopped.
        super.method_25432();
        restoreBlur();
        RpgMenuLoopSoundManager.stop();
    }

    @Override
    public void method_25393() {
        // Runs each client tick, so a change in inventory, rank or stars shows up on the open
        // skill modal's button without reopening it.
        super.method_25393();
        // Keep button label/enabled state in sync with inventory while the modal is open
        updateUpgradeButtonText();
    }

    /**
     * Both steps are wrapped in catch-all blocks so a failing renderer or options call cannot stop
     * the screen from opening.
     */
    private void disableBlurNow() {
        var mc = class_310.method_1551();

        // Kill current post-processor immediately
        try { if (mc.field_1773 != null) mc.field_1773.method_3207(); } catch (Throwable ignored) {}

        // Force vanilla menu blur to 0 while open (so the next blur won't animate in)
        try {
            // The original value is captured only once, so a second setup call does not overwrite
            // it with the 0 this method wrote.
            if (prevMenuBlur == null) prevMenuBlur = mc.field_1690.method_57702().method_41753();
            mc.field_1690.method_57702().method_41748(0);
        } catch (Throwable ignored) {}
    }

    private void restoreBlur() {
        var mc = class_310.method_1551();
        try {
            // Restores only if a value was captured; if capture failed, the option is left as it
            // is.
            if (prevMenuBlur != null) mc.field_1690.method_57702().method_41748(prevMenuBlur);
        } catch (Throwable ignored) {}
    }

    /**
     * Returning false keeps the game running behind this screen.
     */
    @Override public boolean method_25421() { return false; }

    // Background is drawn by render() itself
    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    /**
     * Draw order is back to front: background, preview, slots, upgrades, modal panel, then the
     * registered widgets through super so the buttons stay above the panel.
     */
    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Recomputed every frame, so a window resize takes effect on the next frame without extra
        // handling.
        computeCover();

        // background
        drawFullscreenTexture(ctx, BG, drawX, drawY, drawW, drawH);

        // player preview (hidden while a modal is open)
        if (!infoOpen) renderPlayer(ctx);

        // skill buttons
        drawSkill(ctx, SKILL_1, skillIconFor(1), 1, mouseX, mouseY);
        drawSkill(ctx, SKILL_2, skillIconFor(2), 2, mouseX, mouseY);
        drawSkill(ctx, SKILL_3, skillIconFor(3), 3, mouseX, mouseY);
        drawSkill(ctx, SKILL_4, skillIconFor(4), 4, mouseX, mouseY);

        // upgrade items
        drawUpgradeItem(ctx, UPG_SCEPTER, ICON_SCEPTER, UpgradeKind.CONE_SCEPTER, mouseX, mouseY);
        drawUpgradeItem(ctx, UPG_SHARD,   ICON_SHARD,   UpgradeKind.COUNTER_SHARD, mouseX, mouseY);

        // modals
        if (infoOpen) {
            if (modalKind == ModalKind.SKILL) {
                renderSkillInfoModal(ctx);
            } else if (modalKind == ModalKind.UPGRADE) {
                renderUpgradeModal(ctx);
            }
        }

        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    // =========================
    // LEVELS / UNLOCK RULES
    // =========================
    private int getStarLevel() {
        // Integer division groups ten levels per star; for example level 37 gives 1 + 3 = 4 stars,
        // which unlocks skills 1 to 4 but not the shard (5) or scepter (6).
        int lvl = OneTalentClientState.getLevel();
        return Math.min(6, 1 + (lvl / 10)); // 0-9->1 ... 50-59->6 ... 60+ stays 6
    }

    /**
     * Slots outside 1..4 (including 0, meaning none) need 999 stars, which no star level reaches,
     * so they always count as locked.
     */
    private int requiredStarsForSkill(int slot) {
        return switch (slot) {
            case 1 -> 1;
            case 2 -> 2;
            case 3 -> 3;
            case 4 -> 4;
            default -> 999;
        };
    }

    /**
     * NONE needs 999 stars, so an unset selection is always treated as locked.
     */
    private int requiredStarsForUpgrade(UpgradeKind kind) {
        return switch (kind) {
            case CONE_SCEPTER -> 6; // Cone + Scepter
            case COUNTER_SHARD -> 5; // Shard
            default -> 999;
        };
    }

    private boolean isSkillUnlockedByStars(int slot) {
        return getStarLevel() >= requiredStarsForSkill(slot);
    }

    private boolean isUpgradeUnlockedByStars(UpgradeKind kind) {
        return getStarLevel() >= requiredStarsForUpgrade(kind);
    }



    // =========================
    // PLAYER PREVIEW (mirrored)
    // =========================
    private void renderPlayer(class_332 ctx) {
        // Returns early with no player, so the preview is simply skipped when no world is loaded.
        class_310 client = class_310.method_1551();
        class_1657 player = client.field_1724;
        if (player == null) return;

        int sx = imageToScreenX(PLAYER_X);
        int sy = imageToScreenY(PLAYER_Y);
        // Model size scales with the cover factor; at scale 0.5 the player is drawn about 43
        // pixels per block unit.
        int size = Math.round(85f * scale);

        drawEntityOnScreenFixed(ctx, sx, sy, size, player);
    }

    /**
     * Temporarily zeroes the entity's yaw, pitch, body and head rotations (current and previous)
     * so the preview always faces the same way, then restores them.
     */
    private static void drawEntityOnScreenFixed(class_332 ctx, int x, int y, int size, class_1309 entity) {
        class_310 client = class_310.method_1551();
        class_898 dispatcher = client.method_1561();

        float oldYaw = entity.method_36454();
        float oldPitch = entity.method_36455();
        // Previous-tick values are saved as well because rendering interpolates between previous
        // and current rotations.
        float oldBodyYaw = entity.field_6283;
        float oldPrevBodyYaw = entity.field_6220;
        float oldHeadYaw = entity.field_6241;
        float oldPrevHeadYaw = entity.field_6259;

        // The finally block restores rotations even if rendering throws, so the real player never
        // keeps the zeroed facing.
        try {
            entity.method_36456(0f);
            entity.method_36457(0f);
            entity.field_6283 = 0f;
            entity.field_6220 = 0f;
            entity.field_6241 = 0f;
            entity.field_6259 = 0f;

            class_4587 matrices = ctx.method_51448();
            matrices.method_22903();
            matrices.method_46416(x, y, 50f);
            // Negative z scale flips depth so the model is drawn facing the screen in GUI space,
            // where y grows downwards.
            matrices.method_22905(size, size, -size);

            // Half turns around Z and then Y turn the model upright in the flipped y axis and show
            // its front to the viewer.
            Quaternionf rot = new Quaternionf()
                    .rotateZ((float) Math.PI)
                    .rotateY((float) Math.PI);
            matrices.method_22907(rot);

            // Shadow drawing is switched off only for this call and turned back on right after the
            // batch is flushed.
            dispatcher.method_3948(false);
            RenderSystem.enableDepthTest();
            class_4597.class_4598 immediate = client.method_22940().method_23000();

            int light = 15728880;
            dispatcher.method_3954(entity, 0.0, 0.0, 0.0, 0f, 1f, matrices, immediate, light);

            // Flushes the buffered model geometry now, while the pushed matrix and depth test
            // still apply.
            immediate.method_22993();
            dispatcher.method_3948(true);

            // Pops the matrix pushed above so later GUI drawing is not offset or scaled.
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

    // =========================
    // SKILL BUTTONS (NO BG)
    // =========================
    private void drawSkill(class_332 ctx, Rect imgRect, class_2960 icon, int slot, int mouseX, int mouseY) {
        // Corners are mapped separately and rounded, so the slot's screen size can differ by a
        // pixel between slots at the same image size.
        int x1 = imageToScreenX(imgRect.x1);
        int y1 = imageToScreenY(imgRect.y1);
        int x2 = imageToScreenX(imgRect.x2);
        int y2 = imageToScreenY(imgRect.y2);

        boolean hover = mouseX >= x1 && mouseX < x2 && mouseY >= y1 && mouseY < y2;
        boolean unlockedByStars = isSkillUnlockedByStars(slot);

        // Inner rect (inset from the click area): used for border + icon
        int inset = Math.max(3, Math.round(14f * scale));
        int rx1 = x1 + inset;
        int ry1 = y1 + inset;
        int rx2 = x2 - inset;
        int ry2 = y2 - inset;

        // inner padding so the icon doesn't touch the border
        int pad = Math.max(2, Math.round(6f * scale));
        int ix1 = rx1 + pad;
        int iy1 = ry1 + pad;
        int iw = (rx2 - rx1) - (pad * 2);
        int ih = (ry2 - ry1) - (pad * 2);

        // At very small scales the padding can eat the whole box, so the icon is skipped rather
        // than drawn with zero or negative size.
        if (iw > 0 && ih > 0) {
            // Locked slots are drawn with a darkening tint; the colour is reset right after so
            // later draws are not darkened too.
            if (!unlockedByStars) RenderSystem.setShaderColor(0.35f, 0.35f, 0.35f, 1f);
            ctx.method_25290(icon, ix1, iy1, 0f, 0f, iw, ih, iw, ih);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }

        // border gold
        int border = hover ? BORDER_GOLD_HOVER : BORDER_GOLD;
        // The border is four filled strips of thickness t along the inner rect's edges, drawn
        // after the icon so they overlap its edge.
        int t = Math.max(3, Math.round(6f * scale));
        ctx.method_25294(rx1, ry1, rx2, ry1 + t, border);
        ctx.method_25294(rx1, ry2 - t, rx2, ry2, border);
        ctx.method_25294(rx1, ry1, rx1 + t, ry2, border);
        ctx.method_25294(rx2 - t, ry1, rx2, ry2, border);

        // Locked slots stop here, so no rank number is shown for them.
        if (!unlockedByStars) return;

        // small rank indicator
        int rank = RpgClientState.getRankForSlot(slot);
        if (rank > 0) {
            String s = String.valueOf(rank);
            int tw = this.field_22793.method_1727(s);
            // Places the rank number in the bottom-right corner inside the border; 10 roughly
            // covers the text height above the bottom margin.
            int tx = rx2 - tw - Math.max(4, Math.round(8f * scale));
            int ty = ry2 - 10 - Math.max(2, Math.round(6f * scale));
            ctx.method_51433(this.field_22793, s, tx, ty, 0xFFFFFFFF, false);
        }
    }

    // =========================
    // UPGRADE ITEMS + PURCHASE CHECK
    // =========================
    private void drawUpgradeItem(class_332 ctx, Rect imgRect, class_2960 icon, UpgradeKind kind, int mouseX, int mouseY) {
        // Same layout as drawSkill but with a smaller inset and thinner border, and a status mark
        // in place of the rank.
        int x1 = imageToScreenX(imgRect.x1);
        int y1 = imageToScreenY(imgRect.y1);
        int x2 = imageToScreenX(imgRect.x2);
        int y2 = imageToScreenY(imgRect.y2);

        boolean hover = mouseX >= x1 && mouseX < x2 && mouseY >= y1 && mouseY < y2;
        boolean unlockedByStars = isUpgradeUnlockedByStars(kind);

        // Inner rect (inset from the click area): used for border + icon; smaller inset than skills
        int inset = Math.max(3, Math.round(10f * scale));
        int rx1 = x1 + inset;
        int ry1 = y1 + inset;
        int rx2 = x2 - inset;
        int ry2 = y2 - inset;

        // inner padding so the icon doesn't touch the border
        int pad = Math.max(2, Math.round(6f * scale));
        int ix = rx1 + pad;
        int iy = ry1 + pad;
        int iw = (rx2 - rx1) - (pad * 2);
        int ih = (ry2 - ry1) - (pad * 2);

        if (iw > 0 && ih > 0) {
            if (!unlockedByStars) RenderSystem.setShaderColor(0.35f, 0.35f, 0.35f, 1f);
            ctx.method_25290(icon, ix, iy, 0f, 0f, iw, ih, iw, ih);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }

        // border gold
        int border = hover ? BORDER_GOLD_HOVER : BORDER_GOLD;
        int t = Math.max(2, Math.round(5f * scale));
        ctx.method_25294(rx1, ry1, rx2, ry1 + t, border);
        ctx.method_25294(rx1, ry2 - t, rx2, ry2, border);
        ctx.method_25294(rx1, ry1, rx1 + t, ry2, border);
        ctx.method_25294(rx2 - t, ry1, rx2, ry2, border);

        // A locked upgrade shows its star requirement in red; an unlocked one shows a green check
        // if bought, else a red cross.
        boolean bought = isUpgradeBought(kind);

        String mark;
        int color;
        if (!unlockedByStars) {
            mark = requiredStarsForUpgrade(kind) + "\u2605";
            color = 0xFFFF5A5A;
        } else {
            mark = bought ? "\u2714" : "\u2716";
            color = bought ? 0xFF4CFF5A : 0xFFFF5A5A;
        }

        int tx = rx2 - this.field_22793.method_1727(mark) - Math.max(4, Math.round(8f * scale));
        int ty = ry2 - 10 - Math.max(2, Math.round(6f * scale));
        ctx.method_51433(this.field_22793, mark, tx, ty, color, false);
    }

    /**
     * Purchase state is read from client-side flags; NONE always counts as not bought.
     */
    private boolean isUpgradeBought(UpgradeKind kind) {
        return switch (kind) {
            case CONE_SCEPTER -> RpgClientState.isConeSlashUpg();
            case COUNTER_SHARD -> RpgClientState.isCounterUpg();
            default -> false;
        };
    }

    // =========================
    // MOUSE INPUT
    // =========================
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only left clicks pick slots; other buttons go straight to the default handling.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);

        // While a modal is open, slot clicks are ignored and only widgets (the X and upgrade
        // buttons) get the click, so clicking outside the panel does not close it.
        if (infoOpen) return super.method_25402(mouseX, mouseY, button);

        // Maps the click back to image pixels, so the fixed image rects can be tested directly
        // whatever the window size.
        int ix = screenToImageX(mouseX);
        int iy = screenToImageY(mouseY);

        if (SKILL_1.contains(ix, iy)) return openSkillInfo(1);
        if (SKILL_2.contains(ix, iy)) return openSkillInfo(2);
        if (SKILL_3.contains(ix, iy)) return openSkillInfo(3);
        if (SKILL_4.contains(ix, iy)) return openSkillInfo(4);

        if (UPG_SCEPTER.contains(ix, iy)) return openUpgradeInfo(UpgradeKind.CONE_SCEPTER);
        if (UPG_SHARD.contains(ix, iy)) return openUpgradeInfo(UpgradeKind.COUNTER_SHARD);

        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Opening a modal clears the other kind's selection so only one of selectedSkill or
     * selectedUpgrade is set at a time.
     */
    private boolean openSkillInfo(int id) {
        selectedSkill = id;
        selectedUpgrade = UpgradeKind.NONE;
        modalKind = ModalKind.SKILL;
        infoOpen = true;
        rebuildModalButtons();
        return true;
    }

    private boolean openUpgradeInfo(UpgradeKind kind) {
        selectedUpgrade = kind;
        selectedSkill = 0;
        modalKind = ModalKind.UPGRADE;
        infoOpen = true;
        rebuildModalButtons();
        return true;
    }

    /**
     * Resets all modal state to its defaults and removes the buttons through rebuildModalButtons.
     */
    private void closeInfo() {
        infoOpen = false;
        modalKind = ModalKind.NONE;
        selectedSkill = 0;
        selectedUpgrade = UpgradeKind.NONE;
        rebuildModalButtons();
    }

    // =========================
    // MODAL BUTTONS
    // =========================
    private void rebuildModalButtons() {
        // Old buttons are always removed first, so repeated calls never leave duplicate widgets on
        // the screen.
        if (upgradeBtn != null) { this.method_37066(upgradeBtn); upgradeBtn = null; }
        if (closeBtn != null) { this.method_37066(closeBtn); closeBtn = null; }

        if (!infoOpen) return;

        // Panel geometry must stay identical to the two modal render methods, since the buttons
        // are placed on a panel those methods draw separately.
        int panelW = Math.min(520, this.field_22789 - 40);
        int panelH = 220;
        int px = (this.field_22789 - panelW) / 2;
        int py = (this.field_22790 - panelH) / 2;

        // The close button sits 22 pixels in from the panel's right edge, inside the 3-pixel
        // border.
        closeBtn = this.method_37063(
                class_4185.method_46430(class_2561.method_43470("X"), b -> closeInfo())
                        .method_46434(px + panelW - 22, py + 8, 16, 16)
                        .method_46431()
        );

        // Only the skill modal gets an upgrade button; the upgrade modal shows status text only.
        if (modalKind == ModalKind.SKILL) {
            upgradeBtn = this.method_37063(
                    class_4185.method_46430(class_2561.method_43471("screen.heritage.rpg.upgrade"), b -> upgradeSelectedSkill())
                            .method_46434(px + 14, py + panelH - 28, 180, 20)
                            .method_46431()
            );
            // Sets the label and enabled flag at once so the button is correct before the first
            // tick.
            updateUpgradeButtonText();
        }
    }

    private void upgradeSelectedSkill() {
        // Repeats the star check locally, so a press cannot send anything for a locked or unset
        // slot even if the button state lags a tick behind.
        if (selectedSkill <= 0) return;
        int needStars = requiredStarsForSkill(selectedSkill);
        if (getStarLevel() < needStars) return;

        ClientPlayNetworking.send(new UpgradeSkillPayload(selectedSkill));
    }

    /**
     * Checks run in a fixed order and the first match decides the label: missing stars, then rank
     * 5 (max), then creative mode (always enabled), then the item cost for the current rank.
     */
    private void updateUpgradeButtonText() {
        if (upgradeBtn == null || !infoOpen || modalKind != ModalKind.SKILL || selectedSkill <= 0) return;

        int needStars = requiredStarsForSkill(selectedSkill);
        if (getStarLevel() < needStars) {
            upgradeBtn.method_25355(class_2561.method_43469("screen.heritage.rpg.need_stars", needStars));
            upgradeBtn.field_22763 = false;
            return;
        }

        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;

        int curRank = RpgClientState.getRankForSlot(selectedSkill);
        if (curRank >= 5) {
            upgradeBtn.method_25355(class_2561.method_43471("screen.heritage.rpg.max"));
            upgradeBtn.field_22763 = false;
            return;
        }

        if (client.field_1724.method_31549().field_7477) {
            upgradeBtn.method_25355(class_2561.method_43471("screen.heritage.rpg.upgrade_creative"));
            upgradeBtn.field_22763 = true;
            return;
        }

        // Ranks 1 to 4 each need a different head item; rank 0 or any other value has no cost
        // item, so the button shows the plain label and stays disabled.
        class_1792 need = costItemForRank(curRank);
        if (need == null) {
            upgradeBtn.method_25355(class_2561.method_43471("screen.heritage.rpg.upgrade"));
            upgradeBtn.field_22763 = false;
            return;
        }

        int have = countInInventory(client.field_1724, need);
        // The count shown is capped at the cost; for example 14 elite heads at rank 2 show 10/10
        // and enable the button, while 7 show 7/10 and leave it disabled.
        int shown = Math.min(have, UPGRADE_COST);

        String itemName = new class_1799(need).method_7964().getString();
        upgradeBtn.method_25355(class_2561.method_43469("screen.heritage.rpg.upgrade_with_item", itemName, shown, UPGRADE_COST));
        upgradeBtn.field_22763 = (have >= UPGRADE_COST);
    }

    /**
     * Maps the current rank to the item needed to reach the next one; the caller has already ruled
     * out rank 5 and above.
     */
    private class_1792 costItemForRank(int curRank) {
        return switch (curRank) {
            case 1 -> ModRpgUpgradeItems.PLAYER_HEAD;
            case 2 -> ModRpgUpgradeItems.ELITE_PLAYER_HEAD;
            case 3 -> ModRpgUpgradeItems.EPIC_PLAYER_HEAD;
            case 4 -> ModRpgUpgradeItems.LEGENDARY_PLAYER_HEAD;
            default -> null;
        };
    }

    /**
     * Adds up stack sizes over every inventory slot, so the cost can be spread across several
     * stacks.
     */
    private int countInInventory(class_1657 player, class_1792 item) {
        int found = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 st = player.method_31548().method_5438(i);
            if (!st.method_7960() && st.method_31574(item)) found += st.method_7947();
        }
        return found;
    }

    // =========================
    // MODALS
    // =========================
    private void renderSkillInfoModal(class_332 ctx) {
        // The panel is at most 520 pixels wide and keeps 20 pixels of margin on narrow windows,
        // centred both ways.
        int panelW = Math.min(520, this.field_22789 - 40);
        int panelH = 220;

        int px = (this.field_22789 - panelW) / 2;
        int py = (this.field_22790 - panelH) / 2;

        ctx.method_25294(px, py, px + panelW, py + panelH, 0xFFFFFFFF);

        int gold = BORDER_GOLD;
        int b = 3;
        ctx.method_25294(px, py, px + panelW, py + b, gold);
        ctx.method_25294(px, py + panelH - b, px + panelW, py + panelH, gold);
        ctx.method_25294(px, py, px + b, py + panelH, gold);
        ctx.method_25294(px + panelW - b, py, px + panelW, py + panelH, gold);

        RpgSkillTexts.SkillText t = RpgSkillTexts.get(selectedSkill);

        boolean unlockedByStars = isSkillUnlockedByStars(selectedSkill);
        // Locked skills show no rank, and their header names the star requirement in place of the
        // rank out of 5.
        int rank = unlockedByStars ? RpgClientState.getRankForSlot(selectedSkill) : 0;

        class_2561 header = unlockedByStars
                ? class_2561.method_43469("screen.heritage.rpg.skill_level", t.name(), rank, 5)
                : class_2561.method_43469("screen.heritage.rpg.skill_locked_level", t.name(), requiredStarsForSkill(selectedSkill));

        int textMaxWidth = panelW - 28;
        ctx.method_51439(this.field_22793, header, px + 14, py + 10, 0xFF111111, false);

        // Each drawing helper returns the next free y, so the text blocks below stack without
        // overlapping.
        int y = py + 28;
        y = drawWrappedMultiline(ctx, t.desc(), px + 14, y, 0xFF222222, textMaxWidth);

        y += 6;
        ctx.method_51439(this.field_22793, class_2561.method_43471("screen.heritage.rpg.upgrades_preview"), px + 14, y, 0xFF222222, false);
        y += 12;

        // Empty preview lines are skipped so no bare bullet is drawn; the fifth line's returned y
        // is not needed because nothing follows it.
        if (!t.line1().isEmpty()) y = drawWrappedLine(ctx, "- " + t.line1(), px + 22, y, 0xFF333333, textMaxWidth - 8);
        if (!t.line2().isEmpty()) y = drawWrappedLine(ctx, "- " + t.line2(), px + 22, y, 0xFF333333, textMaxWidth - 8);
        if (!t.line3().isEmpty()) y = drawWrappedLine(ctx, "- " + t.line3(), px + 22, y, 0xFF333333, textMaxWidth - 8);
        if (!t.line4().isEmpty()) y = drawWrappedLine(ctx, "- " + t.line4(), px + 22, y, 0xFF333333, textMaxWidth - 8);
        if (!t.line5().isEmpty()) drawWrappedLine(ctx, "- " + t.line5(), px + 22, y, 0xFF333333, textMaxWidth - 8);
    }

    /**
     * The panel and border match renderSkillInfoModal, so the close button built by
     * rebuildModalButtons lines up in both modals.
     */
    private void renderUpgradeModal(class_332 ctx) {
        int panelW = Math.min(520, this.field_22789 - 40);
        int panelH = 220;

        int px = (this.field_22789 - panelW) / 2;
        int py = (this.field_22790 - panelH) / 2;

        ctx.method_25294(px, py, px + panelW, py + panelH, 0xFFFFFFFF);

        // border gold
        int gold = BORDER_GOLD;
        int b = 3;
        ctx.method_25294(px, py, px + panelW, py + b, gold);
        ctx.method_25294(px, py + panelH - b, px + panelW, py + panelH, gold);
        ctx.method_25294(px, py, px + b, py + panelH, gold);
        ctx.method_25294(px + panelW - b, py, px + panelW, py + panelH, gold);

        boolean bought = isUpgradeBought(selectedUpgrade);
        boolean unlockedByStars = isUpgradeUnlockedByStars(selectedUpgrade);

        // Index 0 is used as the title and index 1 as the description, so any array returned must
        // have at least two entries.
        String[] modal = getUpgradeModalText();
        String title = modal[0];
        String desc  = modal[1];

        ctx.method_51433(this.field_22793, title, px + 14, py + 10, 0xFF111111, false);

        String status;
        int statusColor;

        if (!unlockedByStars) {
            // The locked status message is translated with the required star count as its
            // argument.
            status = class_1074.method_4662(
                    "screen.heritage.rpg.upgrade_status_locked",
                    requiredStarsForUpgrade(selectedUpgrade)
            );
            statusColor = 0xFFD13A3A;
        } else {
            status = bought
                    ? class_1074.method_4662("screen.heritage.rpg.upgrade_status_bought")
                    : class_1074.method_4662("screen.heritage.rpg.upgrade_status_not_bought");
            statusColor = bought ? 0xFF19B14A : 0xFFD13A3A;
        }

        ctx.method_51433(this.field_22793, status, px + 14, py + 26, statusColor, false);

        int textMaxWidth = panelW - 28;
        int y = py + 44;
        drawWrappedMultiline(ctx, desc, px + 14, y, 0xFF222222, textMaxWidth);
    }

    /**
     * The two-entry fallback keeps the array-index reads in renderUpgradeModal working when no
     * known upgrade is selected.
     */
    private String[] getUpgradeModalText() {
        if (selectedUpgrade == UpgradeKind.CONE_SCEPTER) return RpgUpgradeTexts.scepter();
        if (selectedUpgrade == UpgradeKind.COUNTER_SHARD) return RpgUpgradeTexts.shard();
        return new String[]{"Upgrade", ""};
    }

    // multi-line helpers (treat '\n')
    private int drawMultiline(class_332 ctx, String text, int x, int y, int color) {
        // Splits only on newline and does not wrap, giving a fixed 12-pixel line step.
        if (text == null || text.isEmpty()) return y;
        for (String line : text.split("\n")) {
            ctx.method_51433(this.field_22793, line, x, y, color, false);
            y += 12;
        }
        return y;
    }

    /**
     * Each newline-separated paragraph is wrapped on its own, so explicit breaks are kept and long
     * lines still fit maxWidth.
     */
    private int drawWrappedMultiline(class_332 ctx, String text, int x, int y, int color, int maxWidth) {
        if (text == null || text.isEmpty()) return y;

        for (String line : text.split("\n")) {
            y = drawWrappedLine(ctx, line, x, y, color, maxWidth);
        }
        return y;
    }

    private int drawWrappedLine(class_332 ctx, String text, int x, int y, int color, int maxWidth) {
        if (text == null || text.isEmpty()) return y;

        // wrap to maxWidth; one entry per visual line
        List<class_5481> wrapped = this.field_22793.method_1728(class_2561.method_43470(text), maxWidth);

        // An empty wrap result still advances one line, so the y after the call always moves down.
        if (wrapped.isEmpty()) {
            return y + 12;
        }

        for (class_5481 orderedText : wrapped) {
            ctx.method_51430(this.field_22793, orderedText, x, y, color, false);
            y += 12;
        }

        return y;
    }

    // =========================
    // COVER MAPPING (fills the screen, may crop)
    // =========================
    private void computeCover() {
        // Cover scaling uses the larger of the two ratios so the image fills both dimensions and
        // the overflow is cropped equally on both sides.
        int sw = this.field_22789;
        int sh = this.field_22790;

        // Worked example: a 960x600 window gives ratios 0.5 and about 0.556, so scale is 0.556,
        // the drawn image is 1067x600, and drawX is -53, putting 53 pixels off each side.
        scale = Math.max(sw / (float) IMG_W, sh / (float) IMG_H);

        drawW = Math.round(IMG_W * scale);
        drawH = Math.round(IMG_H * scale);

        drawX = (sw - drawW) / 2;
        drawY = (sh - drawH) / 2;
    }

    /**
     * Inverse of imageToScreenX; the results are rounded to whole image pixels before the Rect
     * tests.
     */
    private int screenToImageX(double screenX) { return Math.round((float) ((screenX - drawX) / scale)); }
    private int screenToImageY(double screenY) { return Math.round((float) ((screenY - drawY) / scale)); }

    private int imageToScreenX(int ix) { return Math.round(drawX + ix * scale); }
    private int imageToScreenY(int iy) { return Math.round(drawY + iy * scale); }

    /**
     * Draws one quad with UVs 0..1, stretching the whole texture over w by h; because computeCover
     * keeps the aspect ratio the art is not distorted, only cropped by the window edges.
     */
    private static void drawFullscreenTexture(class_332 ctx, class_2960 texture, int x, int y, int w, int h) {
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderTexture(0, texture);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        Matrix4f mat = ctx.method_51448().method_23760().method_23761();
        class_289 tess = class_289.method_1348();
        class_287 buf = tess.method_60827(class_293.class_5596.field_27382, class_290.field_1585);

        // Vertices go bottom-left, bottom-right, top-right, top-left, each paired with the
        // matching corner of the texture.
        buf.method_22918(mat, x,     y + h, 0f).method_22913(0f, 1f);
        buf.method_22918(mat, x + w, y + h, 0f).method_22913(1f, 1f);
        buf.method_22918(mat, x + w, y,     0f).method_22913(1f, 0f);
        buf.method_22918(mat, x,     y,     0f).method_22913(0f, 0f);

        class_286.method_43433(buf.method_60800());
    }

    /**
     * NONE stands for no selected upgrade, which every switch above maps to locked and not bought.
     */
    @Environment(EnvType.CLIENT)
    private enum UpgradeKind { NONE, CONE_SCEPTER, COUNTER_SHARD }

    @Environment(EnvType.CLIENT)
    private record Rect(int x1, int y1, int x2, int y2) {
        /**
         * Half-open test: x1 and y1 are inside, x2 and y2 are not, so rects that share an edge
         * never both match.
         */
        boolean contains(int x, int y) { return x >= x1 && x < x2 && y >= y1 && y < y2; }
    }
}
