package heritage.enchant;

import heritage.ModEnchants;

import net.minecraft.class_124;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2561;
import net.minecraft.class_6880;
import net.minecraft.class_9304;

/**
 * Per-item "enchantment limit points". Every weapon, mining tool and armor piece has the same
 * budget; each enchantment level on it uses one point, and curses use none. The enchanting table
 * refuses an offer that would go over the budget, and its callers turn the used points into the
 * extra XP cost (+5% per point) and the curse chance (1% per point).
 */
public final class HeritageEnchantmentLimits {

    /**
     * Points a limited item may use. For example, Sharpness V, Unbreaking III, Looting III and
     * Fire Aspect II use 13 of them.
     */
    private static final int ENCHANTMENT_LIMIT = 15;

    private HeritageEnchantmentLimits() {
    }

    /**
     * Books, empty stacks and everything that is neither a weapon, a mining tool nor armor have
     * no budget.
     */
    public static boolean isLimitedItem(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }

        return HeritageEnchantmentEffects.isAnyWeapon(stack)
            || HeritageEnchantmentEffects.isAnyMiningTool(stack)
            || stack.method_7909() instanceof class_1738;
    }

    /**
     * A negative result means the stack has no limit.
     */
    public static int getLimit(class_1799 stack) {
        return isLimitedItem(stack) ? ENCHANTMENT_LIMIT : -1;
    }

    public static int getUsed(class_1799 stack) {
        return getUsed(stack, class_1890.method_57532(stack));
    }

    public static int getUsed(class_1799 stack, class_9304 enchantments) {
        int used = 0;

        for (class_6880<class_1887> enchantment : enchantments.method_57534()) {
            used += getPointCost(enchantment, enchantments.method_57536(enchantment));
        }

        return used;
    }

    /**
     * Points used once the candidate is on the item at the given level. Adding a level never
     * lowers an existing one, so a candidate below the current level changes nothing.
     */
    public static int getUsedWithCandidate(
        class_1799 stack,
        class_9304 enchantments,
        class_6880<class_1887> candidate,
        int level
    ) {
        int existingLevel = enchantments.method_57536(candidate);
        int used = getUsed(stack, enchantments);

        return used
            - getPointCost(candidate, existingLevel)
            + getPointCost(candidate, Math.max(existingLevel, level));
    }

    public static boolean canApply(
        class_1799 stack,
        class_9304 enchantments,
        class_6880<class_1887> candidate,
        int level
    ) {
        int limit = getLimit(stack);
        if (limit < 0) {
            return true;
        }

        return getUsedWithCandidate(stack, enchantments, candidate, level) <= limit;
    }

    /**
     * "used / limit" line for limited items, red once the item is over its limit; null for every
     * other stack.
     */
    public static class_2561 getTooltip(class_1799 stack) {
        int limit = getLimit(stack);
        if (limit < 0) {
            return null;
        }

        int used = getUsed(stack);
        class_124 color = used > limit ? class_124.field_1061 : class_124.field_1080;

        return class_2561.method_43469("tooltip.heritage.enchanting.limit", used, limit)
            .method_27692(color);
    }

    private static int getPointCost(class_6880<class_1887> enchantment, int level) {
        if (level <= 0 || isCurse(enchantment)) {
            return 0;
        }

        return level;
    }

    private static boolean isCurse(class_6880<class_1887> enchantment) {
        return enchantment.method_40225(ModEnchants.VOID_CURSE_KEY)
            || enchantment.method_40225(ModEnchants.CRACK_KEY)
            || enchantment.method_40225(ModEnchants.DULLNESS_KEY)
            || enchantment.method_40225(ModEnchants.ETHEREAL_CURSE_KEY)
            || enchantment.method_40225(ModEnchants.MISFORTUNE_KEY)
            || enchantment.method_40225(class_1893.field_9113)
            || enchantment.method_40225(class_1893.field_9109);
    }
}
