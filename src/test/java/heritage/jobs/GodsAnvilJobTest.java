/*
 * Plays one Gods Anvil visit. It places the block, revokes the found advancement and fills the
 * inventory with materials, then opens the block and checks the advancement and the screen.
 * Clicking Phoenix Helmet must turn the Amethyst Helmet and ingot into the new helmet. Paging
 * twice and clicking Phoenix Bow must use up the topaz and two vanilla stacks. A second bow click
 * must forge nothing. give and count read and fill the player's inventory.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModItems;
import heritage.client.gods_anvil.GodsAnvilScreen;
import heritage.gods_anvil.GodsAnvilRegistries;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.ClientLoop;
import standin.Game;

/** A player finds the Gods Anvil (advancement), then forges a legendary weapon and an armor piece from the inventory. */
class GodsAnvilJobTest {
    @Test
    void openingGrantsTheAdvancementAndAClickForgesFromTheInventory() {
        class_3222 p = Play.start();
        Play.chooseClass("Valkyrie");
        class_2338 pos = new class_2338(-20, class_1937.GROUND_Y, 5);
        p.method_37908().method_8652(pos, GodsAnvilRegistries.GODS_ANVIL_BLOCK.method_9564(), 3);
        class_2960 found = class_2960.method_60655("heritage", "rpg/gods_anvil_found");
        // Revoking it first means the isDone check later shows that opening the anvil granted it.
        p.method_14236().revoke(found);
        give(p, ModItems.AMETHYST_HELMET, 1, ModItems.FIRE_PHOENIX_INGOT, 1, ModItems.PHOENIX_FEATHER, 3,
                ModItems.TOPAZ, 5, class_1802.field_8773, 32, class_1802.field_8494, 64);

        // Opens the anvil, then ticks so the advancement and the screen are in place before the
        // checks.
        Game.useBlock(pos);
        Game.tick();
        assertTrue(p.method_14236().isDone(found, Game.server().method_3851()));
        assertTrue(ClientLoop.currentScreen() instanceof GodsAnvilScreen);

        assertTrue(ClientLoop.clickWidget("Phoenix Helmet"));
        Game.tick();
        assertEquals(1, count(p, ModItems.PHOENIX_HELMET));
        assertEquals(0, count(p, ModItems.AMETHYST_HELMET) + count(p, ModItems.FIRE_PHOENIX_INGOT));

        // Two page turns with ">" bring the bow's widget into reach; only the bow click is
        // asserted.
        ClientLoop.clickWidget(">");
        ClientLoop.clickWidget(">");
        assertTrue(ClientLoop.clickWidget("Phoenix Bow"));
        Game.tick();
        assertEquals(1, count(p, ModItems.PHOENIX_BOW));
        assertEquals(0, count(p, ModItems.TOPAZ) + count(p, class_1802.field_8494) + count(p, class_1802.field_8773));

        ClientLoop.clickWidget("Phoenix Bow");
        Game.tick();
        assertEquals(1, count(p, ModItems.PHOENIX_BOW), "nothing left to forge another");
        // Closes the screen and ticks once so the close is handled.
        ClientLoop.escape();
        Game.tick();
    }

    private static void give(class_3222 p, Object... itemsAndCounts) {
        // itemsAndCounts alternates a class_1792 item and an Integer count. A wrong type throws
        // ClassCastException; an odd length throws an index exception.
        for (int i = 0; i < itemsAndCounts.length; i += 2) {
            p.method_31548().method_7394(new class_1799((class_1792) itemsAndCounts[i], (Integer) itemsAndCounts[i + 1]));
        }
    }

    private static int count(class_3222 p, class_1792 item) {
        class_1661 inv = p.method_31548();
        int n = 0;
        // Adds up the stack sizes in every slot holding the item, so split stacks count together.
        for (int i = 0; i < inv.method_5439(); i++) if (inv.method_5438(i).method_31574(item)) n += inv.method_5438(i).method_7947();
        return n;
    }
}
