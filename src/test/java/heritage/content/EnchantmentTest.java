/*
 * Looks up enchantments by key through the player's registry access, applies them to fresh stacks
 * and checks both the mod's level readers and the per-item point budget. Every call to entry boots
 * the game before the lookup, so each test can use it directly. The budget is counted in levels:
 * each level of a non-curse enchantment costs one point, up to 15 per item.
 */
package heritage.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModEnchants;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.enchant.HeritageEnchantmentLimits;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Mod enchantments come from the data pack; their levels are read from stacks; the per-item point budget holds. */
class EnchantmentTest {
    private static class_6880<class_1887> entry(class_5321<class_1887> key) {
        Game.boot();
        return Game.player().method_56673().method_30530(class_7924.field_41265).method_40290(key);
    }

    @Test
    void modEnchantmentLevelIsReadFromTheStack() {
        class_6880<class_1887> vampirism = entry(ModEnchants.VAMPIRISM_KEY);
        // The vampirism registry entry reports 3 from method_8183.
        assertEquals(3, vampirism.comp_349().method_8183());
        class_1799 sword = new class_1799(class_1802.field_8802);
        assertEquals(0, HeritageEnchantmentEffects.getVampirismLevel(sword));
        sword.method_7978(vampirism, 2);
        assertEquals(2, class_1890.method_8225(vampirism, sword));
        assertEquals(2, HeritageEnchantmentEffects.getVampirismLevel(sword));
        // At level 2, vampirism gives a bonus of 0.15.
        assertEquals(0.15f, HeritageEnchantmentEffects.getVampirismBonus(sword), 1e-6f);
    }

    @Test
    void limitBudgetAcceptsUpToFifteenPointsAndCursesAreFree() {
        class_1799 sword = new class_1799(class_1802.field_8802);
        sword.method_7978(entry(class_1893.field_9118), 5);
        sword.method_7978(entry(class_1893.field_9119), 3);
        sword.method_7978(entry(class_1893.field_9110), 3);
        sword.method_7978(entry(ModEnchants.VAMPIRISM_KEY), 1);
        var current = sword.method_58657();
        // The budget used is 5 + 3 + 3 + 1 = 12 points.
        assertEquals(12, HeritageEnchantmentLimits.getUsed(sword));

        // Adding three more levels reaches exactly 15 and is allowed; four more would make 16 and
        // is refused.
        assertTrue(HeritageEnchantmentLimits.canApply(sword, current, entry(ModEnchants.HASTE_KEY), 3));
        assertFalse(HeritageEnchantmentLimits.canApply(sword, current, entry(ModEnchants.HASTE_KEY), 4));
        // Raising an enchantment already on the item costs only the extra levels.
        assertTrue(HeritageEnchantmentLimits.canApply(sword, current, entry(ModEnchants.VAMPIRISM_KEY), 4));
        // Dullness at level 5 is still allowed with 12 points used, so it does not count against
        // the budget.
        assertTrue(HeritageEnchantmentLimits.canApply(sword, current, entry(ModEnchants.DULLNESS_KEY), 5));
        // A book has no budget.
        class_1799 book = new class_1799(class_1802.field_8529);
        // A book accepts level 20 even when checked against the sword's enchantments.
        assertTrue(HeritageEnchantmentLimits.canApply(book, sword.method_58657(), entry(ModEnchants.HASTE_KEY), 20));
    }
}
