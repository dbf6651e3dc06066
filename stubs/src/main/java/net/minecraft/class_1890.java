// Stand-in for Minecraft's EnchantmentHelper (class_1890), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

public class class_1890 {

    /** getEnchantments: the stack's enchantments (an enchanted book's stored ones). */
    public static class_9304 method_57532(class_1799 stack) {
        return stack.method_57825(stack.method_31574(class_1802.field_8598) ? class_9334.field_49643 : class_9334.field_49633, class_9304.field_49385);
    }

    /** getLevel: the level of one enchantment on the stack (its enchantments component), 0 when absent. */
    public static int method_8225(class_6880<class_1887> enchantment, class_1799 stack) {
        return stack.method_57825(class_9334.field_49633, class_9304.field_49385).method_57536(enchantment);
    }

    /** isCompatible: the candidate can be combined with every existing enchantment. */
    public static boolean method_8201(Collection<class_6880<class_1887>> existing, class_6880<class_1887> candidate) {
        for (class_6880<class_1887> e : existing) {
            if (!class_1887.canBeCombined(e, candidate)) return false;
        }
        return true;
    }

    /** calculateRequiredExperienceLevel: the power a table row offers, from the item's enchantability and the bookshelves. */
    public static int method_8227(class_5819 random, int slotIndex, int bookshelfCount, class_1799 stack) {
        int enchantability = stack.method_7909().method_7837();
        if (enchantability <= 0) return 0;
        if (bookshelfCount > 15) bookshelfCount = 15;
        int base = random.method_43048(8) + 1 + (bookshelfCount >> 1) + random.method_43048(bookshelfCount + 1);
        if (slotIndex == 0) return Math.max(base / 3, 1);
        return slotIndex == 1 ? base * 2 / 3 + 1 : Math.max(base, bookshelfCount * 2);
    }

    /**
     * getPossibleEntries: for each enchantment the stack is a primary item of (any, for a book),
     * the highest level whose power range holds the given power.
     */
    public static List<class_1889> method_8229(int power, class_1799 stack, Stream<class_6880<class_1887>> possible) {
        List<class_1889> out = new ArrayList<>();
        boolean book = stack.method_31574(class_1802.field_8529);
        possible.filter(e -> e.comp_349().isPrimaryItem(stack) || book).forEach(e -> {
            class_1887 enchantment = e.comp_349();
            for (int level = enchantment.method_8183(); level >= 1; level--) {
                if (power >= enchantment.minPower(level) && power <= enchantment.maxPower(level)) {
                    out.add(new class_1889(e, level));
                    break;
                }
            }
        });
        return out;
    }
}
