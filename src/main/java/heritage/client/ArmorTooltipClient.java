/*
 * init registers one tooltip callback. For each stack it calls getSetBonusKeys, which compares the
 * item with the four pieces of each set and returns that set's key array, or null for any other
 * item. On a match the callback appends a blank line, a shared heading and one line per key, after
 * the lines already in the list.
 */
package heritage.client;

import heritage.ModItems;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

/**
 * Adds the full-set bonus lines to every piece of the Phoenix, Frost and Astral armor. The armor
 * items write no tooltip of their own, and the attribute lines come from ItemStackTooltipMixin.
 */
@Environment(EnvType.CLIENT)
public final class ArmorTooltipClient {

    private ArmorTooltipClient() {
    }

    /**
     * An array's order is the order its lines appear; Phoenix and Frost give two lines, Astral
     * three.
     */
    private static final String[] PHOENIX_SET_BONUS_KEYS = new String[] {
            "tooltip.heritage.phoenix_armor.set_bonus_1",
            "tooltip.heritage.phoenix_armor.set_bonus_2"
    };
    private static final String[] FROST_SET_BONUS_KEYS = new String[] {
            "tooltip.heritage.frost_armor.set_bonus_1",
            "tooltip.heritage.frost_armor.set_bonus_2"
    };
    private static final String[] ASTRAL_SET_BONUS_KEYS = new String[] {
            "tooltip.heritage.astral_armor.set_bonus_1",
            "tooltip.heritage.astral_armor.set_bonus_2",
            "tooltip.heritage.astral_armor.set_bonus_3"
    };

    public static void init() {
        ItemTooltipCallback.EVENT.register((stack, tooltipContext, tooltipType, lines) -> {
            String[] keys = getSetBonusKeys(stack);
            // Any other item, the amethyst pieces included, has no set bonus and gets nothing.
            if (keys == null) return;

            // The empty line separates the set bonus from the lines added before this callback
            // ran.
            lines.add(class_2561.method_43473());
            lines.add(class_2561.method_43471("tooltip.heritage.armor.set_bonus").method_27692(class_124.field_1065));
            // Each key becomes its own translated line with the same formatting, so adding a key
            // to an array adds a tooltip line.
            for (String key : keys) {
                lines.add(class_2561.method_43471(key).method_27692(class_124.field_1080));
            }
        });
    }

    private static String[] getSetBonusKeys(class_1799 stack) {
        // Sets are tried Phoenix, then Frost, then Astral, and the first matching piece decides
        // the returned array.
        if (stack.method_31574(ModItems.PHOENIX_HELMET)
                || stack.method_31574(ModItems.PHOENIX_CHESTPLATE)
                || stack.method_31574(ModItems.PHOENIX_LEGGINGS)
                || stack.method_31574(ModItems.PHOENIX_BOOTS)) {
            return PHOENIX_SET_BONUS_KEYS;
        }
        if (stack.method_31574(ModItems.FROST_HELMET)
                || stack.method_31574(ModItems.FROST_CHESTPLATE)
                || stack.method_31574(ModItems.FROST_LEGGINGS)
                || stack.method_31574(ModItems.FROST_BOOTS)) {
            return FROST_SET_BONUS_KEYS;
        }
        if (stack.method_31574(ModItems.ASTRAL_HELMET)
                || stack.method_31574(ModItems.ASTRAL_CHESTPLATE)
                || stack.method_31574(ModItems.ASTRAL_LEGGINGS)
                || stack.method_31574(ModItems.ASTRAL_BOOTS)) {
            return ASTRAL_SET_BONUS_KEYS;
        }
        // Null is the "no set" value the callback checks; an empty array would still add the blank
        // line and heading.
        return null;
    }
}
