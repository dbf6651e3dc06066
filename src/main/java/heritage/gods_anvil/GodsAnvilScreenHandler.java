package heritage.gods_anvil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_3914;

/**
 * The Gods Anvil menu has no slots of its own: the screen lists GodsAnvilRecipe.DISPLAY_RECIPES
 * and a click sends that recipe's index as the button id. Several recipes take the same inputs
 * (Danzleif and Griffin; Mjolnir, Scythe, Heavenly Gust and Spirit Spear), so the index, not the
 * inputs, decides the output. The ingredients are taken from the player's inventory.
 */
public class GodsAnvilScreenHandler extends class_1703 {
	private final class_3914 context;

	/**
	 * Client side: the empty context makes a click craft nothing here; the server's handler does
	 * the work.
	 */
	public GodsAnvilScreenHandler(int syncId, class_1661 playerInventory) {
		this(syncId, playerInventory, class_3914.field_17304);
	}

	public GodsAnvilScreenHandler(int syncId, class_1661 playerInventory, class_3914 context) {
		super(GodsAnvilRegistries.GODS_ANVIL_SCREEN_HANDLER, syncId);
		this.context = context;
	}

	/**
	 * id is an index into DISPLAY_RECIPES. Returns false for an unknown index or when the player
	 * lacks an ingredient.
	 */
	@Override
	public boolean method_7604(class_1657 player, int id) {
		if (id < 0 || id >= GodsAnvilRecipe.DISPLAY_RECIPES.size()) return false;
		GodsAnvilRecipe recipe = GodsAnvilRecipe.DISPLAY_RECIPES.get(id);
		class_1661 inventory = player.method_31548();
		List<class_1799> inputs = findInputs(inventory, recipe);
		if (!recipe.matches(inputs)) return false;

		this.context.method_17393((world, pos) -> craft(player, inventory, recipe));
		return true;
	}

	/**
	 * The output is built before anything is taken, so an upgraded armor piece still finds the
	 * amethyst piece it copies its enchantments, trims and name from. That piece is the first one
	 * in slot order, the same stack taken first: each ingredient is taken from its stacks in slot
	 * order.
	 */
	private void craft(class_1657 player, class_1661 inventory, GodsAnvilRecipe recipe) {
		class_1799 output = recipe.createOutput(this.context, inventory);
		for (GodsAnvilRecipe.IngredientCount ingredient : recipe.ingredients()) {
			int left = ingredient.count();
			for (int i = 0; i < inventory.method_5439() && left > 0; i++) {
				class_1799 stack = inventory.method_5438(i);
				if (stack.method_31574(ingredient.item())) {
					int taken = Math.min(left, stack.method_7947());
					stack.method_7934(taken);
					left -= taken;
				}
			}
		}
		if (!inventory.method_7394(output)) {
			player.method_7328(output, false);
		}
	}

	/**
	 * For each ingredient, in order, one stack of all the player holds of it (no recipe lists one
	 * item twice), so an ingredient spread over several stacks, or one that stacks to fewer than
	 * the recipe needs (two Aghanim's Shards), still counts. An ingredient the player lacks is left
	 * out, so the list is too short and matches fails.
	 */
	private static List<class_1799> findInputs(class_1661 inventory, GodsAnvilRecipe recipe) {
		List<class_1799> inputs = new ArrayList<>();
		for (GodsAnvilRecipe.IngredientCount ingredient : recipe.ingredients()) {
			int total = 0;
			for (int i = 0; i < inventory.method_5439(); i++) {
				class_1799 stack = inventory.method_5438(i);
				if (stack.method_31574(ingredient.item())) total += stack.method_7947();
			}
			if (total > 0) inputs.add(new class_1799(ingredient.item(), total));
		}
		return inputs;
	}

	@Override
	public class_1799 method_7601(class_1657 player, int slot) {
		return class_1799.field_8037;
	}

	@Override
	public boolean method_7597(class_1657 player) {
		return method_17695(this.context, player, GodsAnvilRegistries.GODS_ANVIL_BLOCK);
	}
}
