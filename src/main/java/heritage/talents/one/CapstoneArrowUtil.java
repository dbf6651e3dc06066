/*
 * Classifies arrow stacks for the capstone arrow mastery bonus and hands back a single arrow when
 * one is preserved. The field_8107 item always qualifies. The field_8087 item qualifies only if
 * its potion contents hold at least one effect, every effect has amplifier zero, none is one of
 * four excluded types, and slowness and resistance are not both present. shouldPreserveArrow joins
 * that check with the player's talent, and refundOneArrow returns a one-count copy.
 */
package heritage.talents.one;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_9334;

public final class CapstoneArrowUtil {
    private CapstoneArrowUtil() {
    }

    /**
     * Accepts either item without reading its contents, so it is looser than
     * isCapstoneInfiniteArrow.
     */
    public static boolean isSupportedArrow(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        return stack.method_31574(class_1802.field_8107)
                || stack.method_31574(class_1802.field_8087);
    }

    public static boolean isNormalArrow(class_1799 stack) {
        return stack != null
                && !stack.method_7960()
                && stack.method_31574(class_1802.field_8107);
    }

    public static boolean isReusableEffectArrow(class_1799 stack) {
        if (stack == null || stack.method_7960() || !stack.method_31574(class_1802.field_8087)) {
            return false;
        }

        // A field_8087 stack without this potion contents component is rejected.
        class_1844 potionContents = stack.method_57824(class_9334.field_49651);

        if (potionContents == null) {
            return false;
        }

        boolean hasAnyEffect = false;
        boolean hasSlowness = false;
        boolean hasResistance = false;

        // Null entries are skipped, so a list holding only nulls counts as having no effects.
        for (class_1293 effect : potionContents.method_57397()) {
            if (effect == null) {
                continue;
            }

            hasAnyEffect = true;

            // Only amplifier-zero effects qualify.
            if (effect.method_5578() > 0) {
                return false;
            }

            class_6880<class_1291> type = effect.method_5579();

            // These effect types never qualify.
            if (type.equals(class_1294.field_50119)
                    || type.equals(class_1294.field_50120)
                    || type.equals(class_1294.field_50121)
                    || type.equals(class_1294.field_50118)) {
                return false;
            }

            // Example: one slowness effect at amplifier 0 passes, but adding resistance to the
            // same stack fails at the combo check below.
            if (type.equals(class_1294.field_5909)) {
                hasSlowness = true;
            }

            if (type.equals(class_1294.field_5907)) {
                hasResistance = true;
            }
        }

        // Contents that carry no effect at all are rejected.
        if (!hasAnyEffect) {
            return false;
        }

        // Ban Slowness + Resistance combo.
        if (hasSlowness && hasResistance) {
            return false;
        }

        return true;
    }

    public static boolean isCapstoneInfiniteArrow(class_1799 stack) {
        return isNormalArrow(stack) || isReusableEffectArrow(stack);
    }

    /**
     * Returns true when the player has the capstone arrow mastery bonus and the
     * stack is a normal arrow or a reusable effect arrow.
     */
    public static boolean shouldPreserveArrow(class_3222 player, class_1799 stack) {
        if (player == null || stack == null || stack.method_7960()) {
            return false;
        }

        if (!OneTalentBonuses.hasCapstoneArrowMasteryBonus(player)) {
            return false;
        }

        return isCapstoneInfiniteArrow(stack);
    }

    /**
     * Gives the player a single copy of the supplied template, dropping it if the
     * inventory has no room, then syncs the player's screen handler.
     */
    public static void refundOneArrow(class_3222 player, class_1799 template) {
        if (player == null || template == null || template.method_7960()) {
            return;
        }

        // The refund is built on a copy with its count forced to one, so a template of 16 still
        // refunds exactly 1.
        class_1799 refund = template.method_7972();
        refund.method_7939(1);

        if (!player.method_31548().method_7394(refund)) {
            player.method_7328(refund, false);
        }

        // Runs in both branches, whether the copy went into the inventory or was passed to
        // method_7328.
        player.field_7498.method_7623();
    }
}
