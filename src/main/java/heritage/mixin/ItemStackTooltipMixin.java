/*
 * Extends the tooltip list returned by method_7950 with extra attribute lines for certain armour
 * sets and with an enchantment-limit line. getCustomArmorAttributeLines picks at most one set and
 * builds its fixed values into formatted lines. findWhenWornHeader looks for a worn or equipped
 * header so those lines sit directly beneath it, or at the end when no header is found. The limit
 * line from HeritageEnchantmentLimits goes last, after a blank line. Edits happen on a copy that
 * is handed back through setReturnValue.
 */
package heritage.mixin;

import heritage.ModItems;
import heritage.enchant.HeritageEnchantmentLimits;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public class ItemStackTooltipMixin {
    @Inject(method = "method_7950", at = @At("RETURN"), cancellable = true)
    private void heritage$showCustomArmorAttributes(
            class_1792.class_9635 context,
            class_1657 player,
            class_1836 type,
            CallbackInfoReturnable<List<class_2561>> cir
    ) {
        class_1799 self = (class_1799)(Object)this;

        List<class_2561> customLines = getCustomArmorAttributeLines(self);
        class_2561 enchantmentLimitLine = HeritageEnchantmentLimits.getTooltip(self);
        // With nothing to add, the original result is left untouched and no copy is made.
        if (customLines.isEmpty() && enchantmentLimitLine == null) {
            return;
        }

        List<class_2561> originalTooltip = cir.getReturnValue();
        // Works on a copy; the finished list replaces the result through setReturnValue.
        List<class_2561> tooltip = new ArrayList<>(originalTooltip);

        if (!customLines.isEmpty()) {
            // A non-negative index is the position just after the header, so the custom lines come
            // before that header's existing modifier lines.
            int insertIndex = findWhenWornHeader(tooltip);
            if (insertIndex >= 0) {
                tooltip.addAll(insertIndex, customLines);
            } else {
                tooltip.addAll(customLines);
            }
        }

        if (enchantmentLimitLine != null) {
            // method_43473 supplies an empty line that separates the limit line from everything
            // above it.
            tooltip.add(class_2561.method_43473());
            tooltip.add(enchantmentLimitLine);
        }

        cir.setReturnValue(tooltip);
    }

    /**
     * Branches are tested in a fixed order and the first match returns, so a stack gets lines from
     * one set at most; unmatched stacks get an empty list. The first two branches add armour
     * toughness only (0.5 and 1.0), and the rest add max health plus passive regeneration.
     */
    private static List<class_2561> getCustomArmorAttributeLines(class_1799 stack) {
        List<class_2561> lines = new ArrayList<>();

        if (stack.method_31574(class_1802.field_8743) || stack.method_31574(class_1802.field_8660)) {
            lines.add(attributeLine(0.5D, class_2561.method_43471("attribute.name.generic.armor_toughness")));
            return lines;
        }
        if (stack.method_31574(class_1802.field_8523) || stack.method_31574(class_1802.field_8396)) {
            lines.add(attributeLine(1.0D, class_2561.method_43471("attribute.name.generic.armor_toughness")));
            return lines;
        }
        if (isDiamondArmor(stack)) {
            lines.add(attributeLine(1.0D, class_2561.method_43471("attribute.name.generic.max_health")));
            lines.add(attributeLine(0.05D, class_2561.method_43471("attribute.name.heritage.passive_regeneration")));
            return lines;
        }
        if (isNetheriteArmor(stack)) {
            lines.add(attributeLine(2.0D, class_2561.method_43471("attribute.name.generic.max_health")));
            lines.add(attributeLine(0.1D, class_2561.method_43471("attribute.name.heritage.passive_regeneration")));
            return lines;
        }
        if (isAmethystArmor(stack)) {
            lines.add(attributeLine(2.5D, class_2561.method_43471("attribute.name.generic.max_health")));
            lines.add(attributeLine(0.125D, class_2561.method_43471("attribute.name.heritage.passive_regeneration")));
            return lines;
        }
        if (isFrostArmor(stack)) {
            lines.add(attributeLine(2.0D, class_2561.method_43471("attribute.name.generic.max_health")));
            lines.add(attributeLine(0.1D, class_2561.method_43471("attribute.name.heritage.passive_regeneration")));
            return lines;
        }
        if (isPhoenixArmor(stack)) {
            lines.add(attributeLine(3.5D, class_2561.method_43471("attribute.name.generic.max_health")));
            lines.add(attributeLine(0.375D, class_2561.method_43471("attribute.name.heritage.passive_regeneration")));
            return lines;
        }
        if (isAstralArmor(stack)) {
            lines.add(attributeLine(2.0D, class_2561.method_43471("attribute.name.generic.max_health")));
            lines.add(attributeLine(0.125D, class_2561.method_43471("attribute.name.heritage.passive_regeneration")));
            return lines;
        }

        return lines;
    }

    /**
     * Builds "+<value> " with the translated attribute name appended and the whole line styled
     * with class_124.field_1078. Example: 2.5 with max_health gives "+2.5 " followed by that name.
     */
    private static class_2561 attributeLine(double value, class_2561 attributeName) {
        return class_2561.method_43470("+" + format(value) + " ")
                .method_10852(attributeName)
                .method_27692(class_124.field_1078);
    }

    /**
     * Formats with three decimals under Locale.ROOT so the separator is always a dot, then trims
     * trailing zeros and a bare dot. Examples: 0.1 becomes 0.100 and then 0.1; 2.0 becomes 2.000
     * and then 2; 0.125 stays 0.125.
     */
    private static String format(double value) {
        String result = String.format(Locale.ROOT, "%.3f", value);
        while (result.contains(".") && result.endsWith("0")) {
            result = result.substring(0, result.length() - 1);
        }
        if (result.endsWith(".")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Returns the index after the first matching line, or -1 when none matches. Each line is
     * trimmed and lower-cased before testing. Accepted are the exact English and Russian headers,
     * raw item.modifiers. keys, and any colon-ended line with the Russian word or with "when" plus
     * "worn", "equipped" or "on ". Example: "When on Feet:" matches through "when" and "on ".
     */
    private static int findWhenWornHeader(List<class_2561> tooltip) {
        for (int i = 0; i < tooltip.size(); i++) {
            String line = tooltip.get(i).getString().trim().toLowerCase(Locale.ROOT);
            if (line.equals("когда надето:")
                    || line.equals("when worn:")
                    || line.equals("when equipped:")
                    || line.startsWith("item.modifiers.")
                    || ((line.endsWith(":") && line.contains("когда"))
                    || (line.endsWith(":") && line.contains("when") && (line.contains("worn") || line.contains("equipped") || line.contains("on "))))) {
                return i + 1;
            }
        }
        return -1;
    }

    private static boolean isDiamondArmor(class_1799 stack) {
        return stack.method_31574(class_1802.field_8805)
                || stack.method_31574(class_1802.field_8058)
                || stack.method_31574(class_1802.field_8348)
                || stack.method_31574(class_1802.field_8285);
    }

    private static boolean isNetheriteArmor(class_1799 stack) {
        return stack.method_31574(class_1802.field_22027)
                || stack.method_31574(class_1802.field_22028)
                || stack.method_31574(class_1802.field_22029)
                || stack.method_31574(class_1802.field_22030);
    }

    /**
     * These private set tests mirror the ones in ItemStackMixin, so a change to a set's pieces has
     * to be made in both places.
     */
    private static boolean isAmethystArmor(class_1799 stack) {
        return stack.method_31574(ModItems.AMETHYST_HELMET)
                || stack.method_31574(ModItems.AMETHYST_CHESTPLATE)
                || stack.method_31574(ModItems.AMETHYST_LEGGINGS)
                || stack.method_31574(ModItems.AMETHYST_BOOTS);
    }

    private static boolean isFrostArmor(class_1799 stack) {
        return stack.method_31574(ModItems.FROST_HELMET)
                || stack.method_31574(ModItems.FROST_CHESTPLATE)
                || stack.method_31574(ModItems.FROST_LEGGINGS)
                || stack.method_31574(ModItems.FROST_BOOTS);
    }

    private static boolean isPhoenixArmor(class_1799 stack) {
        return stack.method_31574(ModItems.PHOENIX_HELMET)
                || stack.method_31574(ModItems.PHOENIX_CHESTPLATE)
                || stack.method_31574(ModItems.PHOENIX_LEGGINGS)
                || stack.method_31574(ModItems.PHOENIX_BOOTS);
    }

    private static boolean isAstralArmor(class_1799 stack) {
        return stack.method_31574(ModItems.ASTRAL_HELMET)
                || stack.method_31574(ModItems.ASTRAL_CHESTPLATE)
                || stack.method_31574(ModItems.ASTRAL_LEGGINGS)
                || stack.method_31574(ModItems.ASTRAL_BOOTS);
    }
}
