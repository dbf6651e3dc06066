package heritage.client.gods_anvil;

import heritage.gods_anvil.GodsAnvilRecipe;
import heritage.gods_anvil.GodsAnvilScreenHandler;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3914;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/**
 * Gods Anvil screen. Left of the panel is a paged list with one button per recipe in
 * GodsAnvilRecipe.DISPLAY_RECIPES, labelled with its output; a click sends that recipe's index to
 * the server handler as a button click, and the handler crafts it from the player's inventory.
 * Several recipes share the same ingredients, so the choice has to come from the player. The
 * panel shows the ingredients and the output of the recipe under the mouse, or of the one clicked
 * last.
 */
@Environment(EnvType.CLIENT)
public class GodsAnvilScreen extends class_465<GodsAnvilScreenHandler> {

    private static final int RECIPES_PER_PAGE = 8;
    private static final int LIST_W = 120;
    private static final int BUTTON_H = 18;
    private static final int ROW_H = 20;

    /**
     * One output stack per recipe, in recipe order. The output factories ignore the context, so
     * the empty one is enough to build them for display.
     */
    private final List<class_1799> outputs = new ArrayList<>();

    private final class_4185[] recipeButtons = new class_4185[RECIPES_PER_PAGE];
    private class_4185 prevBtn;
    private class_4185 nextBtn;

    private int page = 0;
    /**
     * Index into DISPLAY_RECIPES of the recipe clicked last, or -1 before the first click.
     */
    private int selectedRecipe = -1;

    public GodsAnvilScreen(GodsAnvilScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        for (GodsAnvilRecipe recipe : GodsAnvilRecipe.DISPLAY_RECIPES) {
            outputs.add(recipe.createOutput(class_3914.field_17304));
        }
    }

    private int panelLeft() {
        return (field_22789 - field_2792) / 2;
    }

    private int panelTop() {
        return (field_22790 - field_2779) / 2;
    }

    private int listX() {
        return panelLeft() - LIST_W - 4;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        int listX = listX();
        int top = panelTop();

        for (int i = 0; i < RECIPES_PER_PAGE; i++) {
            final int row = i;
            recipeButtons[i] = method_37063(class_4185.method_46430(class_2561.method_43473(), b -> pickRecipe(page * RECIPES_PER_PAGE + row))
                    .method_46434(listX, top + i * ROW_H, LIST_W, BUTTON_H)
                    .method_46431());
        }

        int navY = top + RECIPES_PER_PAGE * ROW_H;
        prevBtn = method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> changePage(-1))
                .method_46434(listX, navY, 20, BUTTON_H)
                .method_46431());
        nextBtn = method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> changePage(1))
                .method_46434(listX + LIST_W - 20, navY, 20, BUTTON_H)
                .method_46431());

        refreshButtons();
    }

    private int pageCount() {
        // 25 recipes at 8 per page give 4 pages.
        return (GodsAnvilRecipe.DISPLAY_RECIPES.size() + RECIPES_PER_PAGE - 1) / RECIPES_PER_PAGE;
    }

    private void changePage(int delta) {
        page = Math.max(0, Math.min(pageCount() - 1, page + delta));
        refreshButtons();
    }

    private void pickRecipe(int index) {
        if (index < 0 || index >= GodsAnvilRecipe.DISPLAY_RECIPES.size()) return;
        selectedRecipe = index;
        // The server handler receives the index through onButtonClick and crafts that recipe.
        if (field_22787 != null && field_22787.field_1761 != null) {
            field_22787.field_1761.method_2900(field_2797.field_7763, index);
        }
        refreshButtons();
    }

    /**
     * Labels each visible button with its recipe's output and hides the rows past the last recipe
     * on the final page.
     */
    private void refreshButtons() {
        for (int i = 0; i < RECIPES_PER_PAGE; i++) {
            int index = page * RECIPES_PER_PAGE + i;
            class_4185 button = recipeButtons[i];
            boolean exists = index < outputs.size();
            button.field_22764 = exists;
            button.field_22763 = exists;
            if (!exists) continue;

            class_2561 name = outputs.get(index).method_7964();
            button.method_25355(index == selectedRecipe
                    ? class_2561.method_43469("screen.heritage.gods_anvil.selected", name)
                    : name);
        }
        prevBtn.field_22763 = page > 0;
        nextBtn.field_22763 = page < pageCount() - 1;
    }

    /**
     * The recipe whose button is under the mouse, or -1. Uses the same rows as init.
     */
    private int hoveredRecipe(int mouseX, int mouseY) {
        int listX = listX();
        int top = panelTop();
        if (mouseX < listX || mouseX >= listX + LIST_W) return -1;
        for (int i = 0; i < RECIPES_PER_PAGE; i++) {
            int y = top + i * ROW_H;
            if (mouseY >= y && mouseY < y + BUTTON_H) {
                int index = page * RECIPES_PER_PAGE + i;
                return index < outputs.size() ? index : -1;
            }
        }
        return -1;
    }

    @Override
    protected void method_2389(class_332 ctx, float delta, int mouseX, int mouseY) {
        int left = panelLeft();
        int top = panelTop();

        // Plain panel: dark frame, light grey body. The handler has no slots to draw.
        ctx.method_25294(left, top, left + field_2792, top + field_2779, 0xFF373737);
        ctx.method_25294(left + 2, top + 2, left + field_2792 - 2, top + field_2779 - 2, 0xFFC6C6C6);
    }

    /**
     * Only the title: there is no player inventory on this screen to label.
     */
    @Override
    protected void method_2388(class_332 ctx, int mouseX, int mouseY) {
        ctx.method_51439(field_22793, field_22785, 8, 6, 0xFF404040, false);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        renderPageNumber(ctx);
        int hovered = hoveredRecipe(mouseX, mouseY);
        renderRecipeDetails(ctx, hovered >= 0 ? hovered : selectedRecipe);
        method_2380(ctx, mouseX, mouseY);
    }

    private void renderPageNumber(class_332 ctx) {
        int listX = listX();
        int navY = panelTop() + RECIPES_PER_PAGE * ROW_H;

        class_2561 pageText = class_2561.method_43469("screen.heritage.gods_anvil.page", page + 1, pageCount());
        int textX = listX + (LIST_W - field_22793.method_27525(pageText)) / 2;
        ctx.method_27535(field_22793, pageText, textX, navY + 5, 0xFFFFFF);
    }

    /**
     * Lists "count × ingredient" for each ingredient of the recipe, then its output. Long names
     * wrap inside the panel.
     */
    private void renderRecipeDetails(class_332 ctx, int recipeIndex) {
        int x = panelLeft() + 8;
        int y = panelTop() + 20;
        int width = field_2792 - 16;

        if (recipeIndex < 0) {
            ctx.method_51440(field_22793, class_2561.method_43471("screen.heritage.gods_anvil.pick"), x, y, width, 0xFF404040);
            return;
        }

        GodsAnvilRecipe recipe = GodsAnvilRecipe.DISPLAY_RECIPES.get(recipeIndex);

        ctx.method_51439(field_22793, class_2561.method_43471("screen.heritage.gods_anvil.ingredients"), x, y, 0xFF404040, false);
        y += 12;
        for (GodsAnvilRecipe.IngredientCount ingredient : recipe.ingredients()) {
            class_2561 line = class_2561.method_43469("screen.heritage.gods_anvil.ingredient",
                    ingredient.count(), new class_1799(ingredient.item()).method_7964());
            ctx.method_51440(field_22793, line, x + 4, y, width - 4, 0xFF202020);
            y += field_22793.method_1728(line, width - 4).size() * 9 + 2;
        }

        y += 6;
        ctx.method_51439(field_22793, class_2561.method_43471("screen.heritage.gods_anvil.output"), x, y, 0xFF404040, false);
        y += 12;
        ctx.method_51440(field_22793, outputs.get(recipeIndex).method_7964(), x + 4, y, width - 4, 0xFF202020);
    }
}
