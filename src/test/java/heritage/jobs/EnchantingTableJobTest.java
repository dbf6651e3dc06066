/*
 * Runs one enchanting-table session from start to finish. It builds a table inside a ring of 25
 * blocks, opens it and keeps enchanting swords until the screen shows six offers. It then takes
 * the first offer and checks the point cost, the limit use and an added curse. Last, it puts a
 * sword already at its 15-point budget in the slot and checks that clicks change neither points
 * nor enchantments. offers reads the offer slots from the drawn client screen, clickFirstOffer
 * clicks the first of them, and total turns a level into experience points.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;
import java.util.List;

import heritage.ModEnchants;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.enchant.HeritageEnchantmentLimits;
import net.minecraft.class_1718;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2331;
import net.minecraft.class_2338;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.ClientLoop;
import standin.Game;

/** The enchanting table offers six options, charges experience points, honours the limit budget and may add a curse. */
class EnchantingTableJobTest {
    /**
     * The table's block position; the ring offsets below are added to it.
     */
    private static final class_2338 TABLE = new class_2338(20, class_1937.GROUND_Y, 20);

    @Test
    void tableOffersSixChargesPointsHonoursTheLimitAndMayCurse() {
        class_3222 p = Play.start();
        Play.chooseClass("Valkyrie");
        var w = p.method_37908();
        w.method_8652(TABLE, class_2246.field_10485.method_9564(), 3);
        List<class_2248> ring = List.of(class_2246.field_10504, class_2246.field_27159, class_2246.field_10205,
                class_2246.field_22423, class_2246.field_10201);
        // Places a block at each of the 25 offsets in class_2331.field_36535, cycling through the
        // five ring blocks with i % 5.
        for (int i = 0; i < 25; i++) {
            w.method_8652(TABLE.method_10081(class_2331.field_36535.get(i)), ring.get(i % 5).method_9564(), 3);
        }
        p.method_5814(20.5, class_1937.GROUND_Y, 17.5);
        // Adds 200000 through method_7255, so every cost below can be paid.
        p.method_7255(200000);
        Game.useBlock(TABLE);
        Game.tick();
        class_1718 table = (class_1718) p.field_7512;
        // Slot 1 holds a full stack of lapis, enough for every click.
        table.method_7611(1).setStack(new class_1799(class_1802.LAPIS_LAZULI, 64));

        // Each enchant gives the player a new seed; a seed whose sixth draw falls below 0.32 shows all six.
        p.method_59922().method_43052(7);
        // Each pass puts a fresh sword in and ticks, and it stops once the sixth required level,
        // field_7808[5], is above zero. Otherwise it takes the first offer to get a new seed. It
        // fails after 40 passes.
        for (int tries = 0; ; tries++) {
            table.method_7611(0).setStack(new class_1799(class_1802.field_8802));
            Game.tick();
            if (table.field_7808[5] > 0) break;
            assertTrue(tries < 40, "no seed showed a sixth option");
            clickFirstOffer();
        }
        assertEquals(6, offers().size(), "six options drawn");

        // Taking the first option (lapis cost 1) charges the points of one level, +5% per used limit point.
        class_1799 sword = table.method_7611(0).method_7677();
        int required = table.field_7808[0];
        int points = p.field_7495;
        // Counts the limit points already on the sword plus the first offer's field_7810 entry.
        int used = HeritageEnchantmentLimits.getUsed(sword) + table.field_7810[0];
        // The cost is the point gap between the required level and the level below it, raised 5%
        // per used point and rounded up. For required 30 and used 4: total(30)=1395 and
        // total(29)=1288 give a gap of 107; 107 × 1.2 = 128.4, so 129 is charged.
        int cost = (int) Math.ceil((total(required) - total(required - 1)) * (1.0 + used * 0.05));
        // Finds the first seed whose java.util.Random gives nextInt(100) == 0 and seeds the
        // world's random with it; the curse assertion below relies on that roll.
        for (long s = 1; ; s++) if (new java.util.Random(s).nextInt(100) == 0) { w.field_9229.method_43052(s); break; }
        clickFirstOffer();
        class_1799 enchanted = table.method_7611(0).method_7677();
        assertEquals(used, HeritageEnchantmentLimits.getUsed(enchanted));
        assertEquals(points - cost, p.field_7495);
        assertTrue(List.of(ModEnchants.VOID_CURSE_KEY, ModEnchants.CRACK_KEY, ModEnchants.DULLNESS_KEY,
                ModEnchants.ETHEREAL_CURSE_KEY, ModEnchants.MISFORTUNE_KEY).stream()
                .anyMatch(k -> HeritageEnchantmentEffects.getLevel(enchanted, k) > 0), "the roll of used% added a curse");

        // A sword at its 15-point budget takes no offer.
        class_1799 full = new class_1799(class_1802.field_8802);
        Play.enchant(full, ModEnchants.VAMPIRISM_KEY, 3);
        Play.enchant(full, ModEnchants.DESOLATOR_KEY, 3);
        Play.enchant(full, ModEnchants.MOB_EXPERIENCE_KEY, 3);
        Play.enchant(full, ModEnchants.ACCURACY_KEY, 2);
        Play.enchant(full, ModEnchants.ATTACK_SPEED_KEY, 2);
        Play.enchant(full, ModEnchants.STUN_KEY, 1);
        Play.enchant(full, ModEnchants.DULLNESS_KEY, 1);
        Play.enchant(full, ModEnchants.MAGICAL_SPECTRUM_KEY, 1);
        assertEquals(15, HeritageEnchantmentLimits.getUsed(full));
        table.method_7611(0).setStack(full);
        Game.tick();
        int before = p.field_7495;
        var enchantments = class_1890.method_57532(full);
        // Clicks once per drawn offer; afterwards the points and the sword's enchantment map must
        // be unchanged.
        for (int i = 0; i < offers().size(); i++) clickFirstOffer();
        assertEquals(before, p.field_7495);
        assertEquals(enchantments, class_1890.method_57532(table.method_7611(0).method_7677()));
        // Closes the table screen so the session ends.
        p.method_7346();
    }

    private static List<class_332.DrawnTexture> offers() {
        // Keeps the plain and highlighted offer-slot textures and sorts them top to bottom, then
        // left to right, so index 0 is the first offer.
        return ClientLoop.screen().textures().stream()
                .filter(t -> t.texture().method_12832().matches("container/enchanting_table/enchantment_slot(_highlighted)?"))
                .sorted(Comparator.comparingInt((class_332.DrawnTexture t) -> t.y()).thenComparingInt(t -> t.x()))
                .toList();
    }

    private static void clickFirstOffer() {
        List<class_332.DrawnTexture> offers = offers();
        // Does nothing when no offer is drawn. Otherwise it clicks the centre of the first slot
        // and ticks once, so the click is handled before the caller reads the table.
        if (offers.isEmpty()) return;
        class_332.DrawnTexture slot = offers.get(0);
        ClientLoop.click(slot.x() + slot.width() / 2.0, slot.y() + slot.height() / 2.0);
        Game.tick();
    }

    /** The experience points of a level, as the game counts them. */
    private static int total(int level) {
        // Uses three pieces by level: 10 gives 100 + 60 = 160; 20 gives 1000 − 810 + 360 = 550; 40
        // gives 7200 − 6500 + 2220 = 2920.
        if (level <= 16) return level * level + 6 * level;
        if (level <= 31) return (int) (2.5 * level * level - 40.5 * level + 360);
        return (int) (4.5 * level * level - 162.5 * level + 2220);
    }
}
