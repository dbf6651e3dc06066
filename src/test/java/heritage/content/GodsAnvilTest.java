/*
 * Drives the Gods Anvil through the player's own path: the block is set in the world, used, and
 * its handler and screen must open. Each recipe is then forged by clicking its labelled button.
 * Tests share helpers that count, clear and fill the single player's inventory. openAnvil must run
 * first: it boots the game and gives the player a class. closeAnvil undoes this by clearing the
 * inventory, closing the handler, replacing the block and putting back the saved class id.
 */
package heritage.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModItems;
import heritage.client.gods_anvil.GodsAnvilScreen;
import heritage.gods_anvil.GodsAnvilRecipe;
import heritage.gods_anvil.GodsAnvilRegistries;
import heritage.gods_anvil.GodsAnvilScreenHandler;
import heritage.rpg.RpgData;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3914;
import org.junit.jupiter.api.Test;
import standin.ClientLoop;
import standin.Game;

/** The player uses a placed Gods Anvil and forges recipes from the inventory by clicking them on its screen. */
class GodsAnvilTest {
    /**
     * Fixed spot at ground height, three blocks along x, where the anvil is placed and later
     * replaced.
     */
    private static final class_2338 ANVIL = new class_2338(3, class_1937.GROUND_Y, 0);

    private static class_1661 inventory() {
        return Game.player().method_31548();
    }

    /**
     * Adds up stack sizes over every slot holding the item, so the result is a total even when a
     * stack is split across slots.
     */
    private static int count(class_1792 item) {
        int n = 0;
        for (int i = 0; i < inventory().method_5439(); i++) {
            if (inventory().method_5438(i).method_31574(item)) n += inventory().method_5438(i).method_7947();
        }
        return n;
    }

    private static void clearInventory() {
        for (int i = 0; i < inventory().method_5439(); i++) inventory().method_5447(i, class_1799.field_8037);
    }

    /**
     * Adds each ingredient with its count lowered by shortBy. With 1, a recipe needing 4 of an
     * item gets 3, so every ingredient is one short.
     */
    private static void give(GodsAnvilRecipe recipe, int shortBy) {
        for (GodsAnvilRecipe.IngredientCount ing : recipe.ingredients()) {
            inventory().method_7394(new class_1799(ing.item(), ing.count() - shortBy));
        }
    }

    /**
     * Opens the anvil as the player does: the block placed, then right-clicked. A player without
     * a class gets the class selector over every screen, so the player has one (restored after).
     */
    private static String openAnvil() {
        Game.boot();
        // The current class id is saved so closeAnvil can restore it once the test is done.
        String classId = RpgData.get(Game.player()).getClassId();
        RpgData.get(Game.player()).setClassId(RpgData.CLASS_VALKYRIE);
        // One tick before placing the block, so the class change is in effect when the anvil
        // screen opens.
        Game.tick();
        Game.player().method_37908().method_8501(ANVIL, GodsAnvilRegistries.GODS_ANVIL_BLOCK.method_9564());
        Game.useBlock(ANVIL);
        Game.tick();
        assertInstanceOf(GodsAnvilScreenHandler.class, Game.player().field_7512);
        assertInstanceOf(GodsAnvilScreen.class, ClientLoop.currentScreen());
        return classId;
    }

    private static void closeAnvil(String classId) {
        clearInventory();
        Game.player().method_7346();
        Game.player().method_37908().method_8501(ANVIL, class_2246.field_10124.method_9564());
        RpgData.get(Game.player()).setClassId(classId);
    }

    /** Clicks the recipe's button on the screen, paging forward from the first page until it shows. */
    private static void clickRecipe(String label) {
        // Presses "<" for as long as it succeeds, which leaves the first page showing.
        while (ClientLoop.clickWidget("<")) { }
        while (!ClientLoop.clickWidget(label)) {
            // Each miss pages forward. Once ">" cannot be pressed either, the test fails and names
            // the label it was after.
            assertTrue(ClientLoop.clickWidget(">"), "no button " + label);
        }
    }

    @Test
    void everyRecipeForgesItsOwnOutputAndTakesItsIngredients() {
        String classId = openAnvil();
        for (GodsAnvilRecipe recipe : GodsAnvilRecipe.DISPLAY_RECIPES) {
            clearInventory();
            give(recipe, 0);
            // The output's display name doubles as the button label searched for on the screen.
            class_1799 output = recipe.createOutput(class_3914.field_17304);
            clickRecipe(output.method_7964().getString());
            Game.tick();
            // Exactly one output item must exist, and every ingredient must be used up. The
            // inventory is cleared before each recipe, so leftovers from one recipe cannot carry
            // over.
            assertEquals(1, count(output.method_7909()), () -> "crafting " + output);
            for (GodsAnvilRecipe.IngredientCount ing : recipe.ingredients()) {
                assertEquals(0, count(ing.item()), () -> "left over " + ing.item() + " crafting " + output);
            }
        }
        closeAnvil(classId);
    }

    @Test
    void shortIngredientsForgeNothing() {
        String classId = openAnvil();
        clearInventory();
        int mjolnir = 0;
        while (!GodsAnvilRecipe.DISPLAY_RECIPES.get(mjolnir).createOutput(class_3914.field_17304).method_31574(ModItems.MJOLNIR)) mjolnir++;
        GodsAnvilRecipe recipe = GodsAnvilRecipe.DISPLAY_RECIPES.get(mjolnir);
        give(recipe, 1);
        var handler = Game.player().field_7512;
        // The handler must refuse the click when every ingredient is one short.
        assertFalse(handler.method_7604(Game.player(), mjolnir));
        assertEquals(0, count(recipe.createOutput(class_3914.field_17304).method_7909()));
        // Nothing is consumed: each ingredient still has exactly count - 1.
        for (GodsAnvilRecipe.IngredientCount ing : recipe.ingredients()) assertEquals(ing.count() - 1, count(ing.item()));
        closeAnvil(classId);
    }
}
