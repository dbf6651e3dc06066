/*
 * Paints the leading hearts of the HUD health bar with evil-fate textures while the player has
 * HEALER_SHADOW, one half heart per effect level. The head injector on method_37298 records the
 * half-heart count and the bar's origin and row height in instance fields. The per-heart injector
 * on method_37299 reads those fields to turn each heart's position into a slot, then draws a
 * custom texture and cancels. The return injector clears the fields again. The state is only
 * meaningful between that head and return, so the per-heart hook does nothing when hearts are
 * drawn outside a health-bar pass.
 */
package heritage.mixin;

import heritage.ModEffects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1293;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class InGameHudEvilFateHeartsMixin {
    /**
     * Drawn for a slot whose two half hearts are both covered; the HALF texture is used only for
     * the last slot when the count is odd.
     */
    @Unique
    private static final class_2960 HERITAGE_EVIL_FATE_HEART_FULL =
            class_2960.method_60655("heritage", "textures/gui/hud/evil_fate_heart_full.png");
    @Unique
    private static final class_2960 HERITAGE_EVIL_FATE_HEART_HALF =
            class_2960.method_60655("heritage", "textures/gui/hud/evil_fate_heart_half.png");

    /**
     * Half hearts to repaint in the current health-bar pass; 0 disables all replacement.
     */
    @Unique
    private int heritage$evilFateHalfHearts;
    /**
     * Bar origin captured at the head of method_37298; heritage$getHeartSlotIndex measures every
     * heart's offset from it.
     */
    @Unique
    private int heritage$healthBarX;
    @Unique
    private int heritage$healthBarY;
    /**
     * Row spacing, floored at 1 so the division in heritage$getHeartSlotIndex never divides by
     * zero.
     */
    @Unique
    private int heritage$healthBarLineHeight;
    /**
     * True only between the head and return of method_37298, so heart draws from any other caller
     * are left untouched.
     */
    @Unique
    private boolean heritage$renderingHealthBar;

    @Inject(method = "method_37298", at = @At("HEAD"))
    private void heritage$beginEvilFateHeartReplacement(
            class_332 context,
            class_1657 player,
            int x,
            int y,
            int lines,
            int regeneratingHeartIndex,
            float maxHealth,
            int lastHealth,
            int health,
            int absorption,
            boolean blinking,
            CallbackInfo ci
    ) {
        int fateHalfHearts = heritage$getEvilFateHalfHearts(player);
        // Clearing here as well keeps values from an earlier frame from being used when the effect
        // is absent or at level 0.
        if (fateHalfHearts <= 0) {
            heritage$renderingHealthBar = false;
            heritage$evilFateHalfHearts = 0;
            return;
        }

        // The count is capped at the filled health, so evil hearts never cover empty containers.
        // Example: level 6, maxHealth 20 and health 4 give min(6, 4) = 4 half hearts, which is two
        // full evil hearts.
        int maxHealthHalfHearts = Math.max(0, class_3532.method_15386(maxHealth));
        int filledHealthHalfHearts = class_3532.method_15340(health, 0, maxHealthHalfHearts);
        fateHalfHearts = Math.min(fateHalfHearts, filledHealthHalfHearts);
        if (fateHalfHearts <= 0) {
            heritage$renderingHealthBar = false;
            heritage$evilFateHalfHearts = 0;
            return;
        }

        heritage$renderingHealthBar = true;
        heritage$evilFateHalfHearts = fateHalfHearts;
        heritage$healthBarX = x;
        heritage$healthBarY = y;
        heritage$healthBarLineHeight = Math.max(1, lines);
    }

    /**
     * Resets the state at return, so the per-heart hook goes idle until the next health-bar pass
     * sets it again.
     */
    @Inject(method = "method_37298", at = @At("RETURN"))
    private void heritage$endEvilFateHeartReplacement(
            class_332 context,
            class_1657 player,
            int x,
            int y,
            int lines,
            int regeneratingHeartIndex,
            float maxHealth,
            int lastHealth,
            int health,
            int absorption,
            boolean blinking,
            CallbackInfo ci
    ) {
        heritage$renderingHealthBar = false;
        heritage$evilFateHalfHearts = 0;
    }

    @Inject(
            method = "method_37299",
            at = @At("HEAD"),
            cancellable = true
    )
    private void heritage$replaceHeartWithEvilFate(
            class_332 context,
            @Coerce Object heartType,
            int x,
            int y,
            boolean hardcore,
            boolean blinking,
            boolean half,
            CallbackInfo ci
    ) {
        if (!heritage$renderingHealthBar || heritage$evilFateHalfHearts <= 0) {
            return;
        }

        // heartType is taken as Object, so its kind is read from the enum constant name, or from
        // its string form otherwise; CONTAINER and ABSORBING hearts are skipped so only health
        // hearts are repainted.
        String typeName = heartType instanceof Enum<?> enumType ? enumType.name() : String.valueOf(heartType);
        if ("CONTAINER".equals(typeName) || "ABSORBING".equals(typeName)) {
            return;
        }

        int slotIndex = heritage$getHeartSlotIndex(x, y);
        if (slotIndex < 0) {
            return;
        }

        // Each slot holds two half hearts. Example: with 5 half hearts, slot 2 starts at 4 < 5
        // and, since 5 == 4 + 1, gets the half texture, while slot 3 starts at 6 and is left
        // alone.
        int slotStartHalfHeart = slotIndex * 2;
        if (slotStartHalfHeart >= heritage$evilFateHalfHearts) {
            return;
        }

        boolean evilHalf = heritage$evilFateHalfHearts == slotStartHalfHeart + 1;
        // Draws a 9 by 9 region of the texture at the heart's position, then cancels so the
        // original heart is not drawn on top.
        context.method_25290(
                evilHalf ? HERITAGE_EVIL_FATE_HEART_HALF : HERITAGE_EVIL_FATE_HEART_FULL,
                x,
                y,
                0.0F,
                0.0F,
                9,
                9,
                9,
                9
        );
        ci.cancel();
    }

    /**
     * A null HEALER_SHADOW entry or a missing effect gives 0; otherwise method_5578 of the effect
     * is used, floored at 0.
     */
    @Unique
    private static int heritage$getEvilFateHalfHearts(class_1657 player) {
        if (ModEffects.HEALER_SHADOW == null) return 0;
        class_1293 effect = player.method_6112(ModEffects.HEALER_SHADOW);
        if (effect == null) return 0;
        return Math.max(0, effect.method_5578());
    }

    /**
     * Column counts 8-pixel steps from the origin x, and row counts line heights above the origin
     * y, both rounded. Example: origin (10, 100), line height 10 and a heart at (34, 90) give
     * column 3, row 1, index 13. A column outside 0 to 9 or a negative row gives -1.
     */
    @Unique
    private int heritage$getHeartSlotIndex(int x, int y) {
        int column = Math.round((x - heritage$healthBarX) / 8.0F);
        int row = Math.round((heritage$healthBarY - y) / (float) heritage$healthBarLineHeight);
        if (column < 0 || column > 9 || row < 0) {
            return -1;
        }
        return row * 10 + column;
    }
}
