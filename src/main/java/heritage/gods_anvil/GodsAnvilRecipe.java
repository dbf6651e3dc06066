/*
 * Describes fixed shapeless recipes for the anvil: each one pairs a list of item and minimum-count
 * requirements with a factory that builds a new result stack. matches only tests a list of input
 * stacks against the requirements and removes nothing from them. The two-argument createOutput
 * builds the result and, when it is upgraded armor, copies a fixed set of data components from the
 * matching amethyst piece found in the given inventory. DISPLAY_RECIPES holds every recipe
 * instance.
 */
package heritage.gods_anvil;

import heritage.ModItems;
import heritage.rpg.items.ModRpgUpgradeItems;

import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3914;
import net.minecraft.class_9331;
import net.minecraft.class_9334;

/**
 * The ingredient list also fixes how many input stacks a recipe expects, because matches compares
 * the two sizes.
 */
public record GodsAnvilRecipe(List<IngredientCount> ingredients, OutputFactory outputFactory) {

	/**
	 * count is a minimum per stack, not an exact amount, because matches compares it with >=.
	 */
	public record IngredientCount(class_1792 item, int count) {}

	@FunctionalInterface
	public interface OutputFactory {
		class_1799 create(class_3914 ctx);
	}

	// Immutable list of shapeless recipes; ingredients are matched regardless of slot order.
	public static final List<GodsAnvilRecipe> DISPLAY_RECIPES = List.of(
		// Magic Amethyst Ingot
		new GodsAnvilRecipe(
			List.of(
				new IngredientCount(class_1802.field_22020, 1),
				new IngredientCount(ModItems.ENCHANTED_AMETHYST, 4)
			),
			ctx -> new class_1799(ModItems.MAGIC_AMETHYST_INGOT)
		),
		// Fire Phoenix Ingot
		new GodsAnvilRecipe(
			List.of(
				new IngredientCount(ModItems.MAGIC_AMETHYST_INGOT, 1),
				new IngredientCount(ModItems.TOPAZ, 3),
				new IngredientCount(ModItems.PHOENIX_FEATHER, 1)
			),
			ctx -> new class_1799(ModItems.FIRE_PHOENIX_INGOT)
		),
		// Ice Ingot
		new GodsAnvilRecipe(
			List.of(
				new IngredientCount(ModItems.MAGIC_AMETHYST_INGOT, 1),
				new IngredientCount(ModItems.SAPPHIRE, 3),
				new IngredientCount(ModItems.HEART_OF_FROST, 1)
			),
			ctx -> new class_1799(ModItems.ICE_INGOT)
		),
		// Astral Ingot
		new GodsAnvilRecipe(
			List.of(
				new IngredientCount(ModItems.ASTRAL, 3),
				new IngredientCount(ModItems.ASTRAL_CORE, 1),
				new IngredientCount(ModItems.MAGIC_AMETHYST_INGOT, 1)
			),
			ctx -> new class_1799(ModItems.ASTRAL_INGOT)
		),
		// Phoenix armor
		new GodsAnvilRecipe(List.of(new IngredientCount(ModItems.AMETHYST_HELMET, 1), new IngredientCount(ModItems.FIRE_PHOENIX_INGOT, 1)), ctx -> new class_1799(ModItems.PHOENIX_HELMET)),
		new GodsAnvilRecipe(List.of(new IngredientCount(ModItems.AMETHYST_CHESTPLATE, 1), new IngredientCount(ModItems.FIRE_PHOENIX_INGOT, 1)), ctx -> new class_1799(ModItems.PHOENIX_CHESTPLATE)),
		new GodsAnvilRecipe(List.of(new IngredientCount(ModItems.AMETHYST_LEGGINGS, 1), new IngredientCount(ModItems.FIRE_PHOENIX_INGOT, 1)), ctx -> new class_1799(ModItems.PHOENIX_LEGGINGS)),
		new GodsAnvilRecipe(List.of(new IngredientCount(ModItems.AMETHYST_BOOTS, 1), new IngredientCount(ModItems.FIRE_PHOENIX_INGOT, 1)), ctx -> new class_1799(ModItems.PHOENIX_BOOTS)),
		// Frost armor
		new GodsAnvilRecipe(List.of(new IngredientCount(ModItems.AMETHYST_HELMET, 1), new IngredientCount(ModItems.ICE_INGOT, 1)), ctx -> new class_1799(ModItems.FROST_HELMET)),
		new GodsAnvilRecipe(List.of(new IngredientCount(ModItems.AMETHYST_CHESTPLATE, 1), new IngredientCount(ModItems.ICE_INGOT, 1)), ctx -> new class_1799(ModItems.FROST_CHESTPLATE)),
		new GodsAnvilRecipe(List.of(new IngredientCount(ModItems.AMETHYST_LEGGINGS, 1), new IngredientCount(ModItems.ICE_INGOT, 1)), ctx -> new class_1799(ModItems.FROST_LEGGINGS)),
		new GodsAnvilRecipe(List.of(new IngredientCount(ModItems.AMETHYST_BOOTS, 1), new IngredientCount(ModItems.ICE_INGOT, 1)), ctx -> new class_1799(ModItems.FROST_BOOTS)),
		// Astral armor
		new GodsAnvilRecipe(List.of(new IngredientCount(ModItems.AMETHYST_HELMET, 1), new IngredientCount(ModItems.ASTRAL_INGOT, 1)), ctx -> new class_1799(ModItems.ASTRAL_HELMET)),
		new GodsAnvilRecipe(List.of(new IngredientCount(ModItems.AMETHYST_CHESTPLATE, 1), new IngredientCount(ModItems.ASTRAL_INGOT, 1)), ctx -> new class_1799(ModItems.ASTRAL_CHESTPLATE)),
		new GodsAnvilRecipe(List.of(new IngredientCount(ModItems.AMETHYST_LEGGINGS, 1), new IngredientCount(ModItems.ASTRAL_INGOT, 1)), ctx -> new class_1799(ModItems.ASTRAL_LEGGINGS)),
		new GodsAnvilRecipe(List.of(new IngredientCount(ModItems.AMETHYST_BOOTS, 1), new IngredientCount(ModItems.ASTRAL_INGOT, 1)), ctx -> new class_1799(ModItems.ASTRAL_BOOTS)),
		// Cone Slash Upgrade
		new GodsAnvilRecipe(
			List.of(
				new IngredientCount(ModItems.AGHANIM_SHARD, 2),
				new IngredientCount(class_1802.field_8137, 1),
				new IngredientCount(ModRpgUpgradeItems.LEGENDARY_PLAYER_HEAD, 10)
			),
			ctx -> new class_1799(ModItems.CONE_SLASH_UPGRADE)
		),
		// Ancient Trident
		new GodsAnvilRecipe(
			List.of(
				new IngredientCount(ModItems.TRIDENT_TIP, 3),
				new IngredientCount(ModItems.AQUAMARINE, 5),
				new IngredientCount(class_1802.field_8773, 32),
				new IngredientCount(class_1802.field_8494, 64)
			),
			ctx -> new class_1799(ModItems.ANCIENT_TRIDENT)
		),
		// Phoenix Bow
		new GodsAnvilRecipe(
			List.of(
				new IngredientCount(ModItems.PHOENIX_FEATHER, 3),
				new IngredientCount(ModItems.TOPAZ, 5),
				new IngredientCount(class_1802.field_8773, 32),
				new IngredientCount(class_1802.field_8494, 64)
			),
			ctx -> new class_1799(ModItems.PHOENIX_BOW)
		),
		// Danzleif and Tyrfing
		new GodsAnvilRecipe(
			List.of(new IngredientCount(ModItems.MAGIC_AMETHYST_INGOT, 1), new IngredientCount(ModItems.LEGENDARY_RECIPE, 1), new IngredientCount(class_1802.field_8773, 32), new IngredientCount(class_1802.field_8494, 32)),
			ctx -> new class_1799(ModItems.DANZLEIF_AND_TYRFING)
		),
		// Griffin Spear
		new GodsAnvilRecipe(
			List.of(new IngredientCount(ModItems.MAGIC_AMETHYST_INGOT, 1), new IngredientCount(ModItems.LEGENDARY_RECIPE, 1), new IngredientCount(class_1802.field_8773, 32), new IngredientCount(class_1802.field_8494, 32)),
			ctx -> new class_1799(ModItems.GRIFFIN_SPEAR)
		),
		// Mjolnir
		new GodsAnvilRecipe(
			List.of(new IngredientCount(ModItems.MAGIC_AMETHYST_INGOT, 2), new IngredientCount(ModItems.LEGENDARY_RECIPE, 4), new IngredientCount(class_1802.field_8773, 32), new IngredientCount(class_1802.field_8494, 64)),
			ctx -> new class_1799(ModItems.MJOLNIR)
		),
		// Necrotic Scythe
		new GodsAnvilRecipe(
			List.of(new IngredientCount(ModItems.MAGIC_AMETHYST_INGOT, 2), new IngredientCount(ModItems.LEGENDARY_RECIPE, 4), new IngredientCount(class_1802.field_8773, 32), new IngredientCount(class_1802.field_8494, 64)),
			ctx -> new class_1799(ModItems.NECROTIC_SCYTHE)
		),
		// Heavenly Gust Crossbow
		new GodsAnvilRecipe(
			List.of(new IngredientCount(ModItems.MAGIC_AMETHYST_INGOT, 2), new IngredientCount(ModItems.LEGENDARY_RECIPE, 4), new IngredientCount(class_1802.field_8773, 32), new IngredientCount(class_1802.field_8494, 64)),
			ctx -> new class_1799(ModItems.HEAVENLY_GUST_CROSSBOW)
		),
		// Spirit Spear
		new GodsAnvilRecipe(
			List.of(new IngredientCount(ModItems.MAGIC_AMETHYST_INGOT, 2), new IngredientCount(ModItems.LEGENDARY_RECIPE, 4), new IngredientCount(class_1802.field_8773, 32), new IngredientCount(class_1802.field_8494, 64)),
			ctx -> new class_1799(ModItems.SPIRIT_SPEAR)
		)
	);

	/**
	 * Greedy first-fit: each ingredient claims the first unclaimed input of its item holding at
	 * least its count. Example with the Magic Amethyst Ingot recipe and inputs [ENCHANTED_AMETHYST
	 * x5, field_22020 x1]: the sizes are 2 and 2; field_22020 skips slot 0 and claims slot 1;
	 * ENCHANTED_AMETHYST needs 4 and takes slot 0 with 5, so the result is true. Danzleif and
	 * Tyrfing and Griffin Spear have identical ingredients, as do the last four recipes, so this
	 * test alone cannot tell those apart.
	 */
	public boolean matches(List<class_1799> inputs) {
		// Sizes must be equal, so an extra stack of any kind, even an empty one if passed in,
		// makes the match fail.
		if (inputs.size() != ingredients.size()) return false;
		// Marks claimed inputs so that a single stack cannot satisfy two ingredients.
		boolean[] used = new boolean[inputs.size()];
		for (IngredientCount ing : ingredients) {
			boolean found = false;
			for (int i = 0; i < inputs.size(); i++) {
				if (used[i]) continue;
				class_1799 s = inputs.get(i);
				if (s.method_31574(ing.item()) && s.method_7947() >= ing.count()) {
					used[i] = true;
					found = true;
					break;
				}
			}
			// One ingredient without a qualifying unclaimed stack ends the match at once.
			if (!found) return false;
		}
		return true;
	}

	/**
	 * Builds the bare result; no components are carried over from the inputs.
	 */
	public class_1799 createOutput(class_3914 ctx) {
		return outputFactory.create(ctx);
	}

	/**
	 * Same result as the one-argument form, plus upgrade components copied from the inventory when
	 * the output is upgraded armor.
	 */
	public class_1799 createOutput(class_3914 ctx, class_1661 inventory) {
		class_1799 output = outputFactory.create(ctx);
		copyArmorUpgradeComponents(inventory, output);
		return output;
	}

	/**
	 * Copies from at most one stack: the first stack of the source item in slot order anywhere in
	 * the given inventory, which need not be an anvil input slot. Nothing is copied for non-armor
	 * outputs or when the inventory holds no such stack.
	 */
	private void copyArmorUpgradeComponents(class_1661 inventory, class_1799 output) {
		class_1792 sourceItem = getArmorUpgradeSourceItem(output);
		if (sourceItem == null) return;

		for (IngredientCount ingredient : ingredients) {
			// The outer loop only confirms that this recipe lists the source item; the first copy
			// returns, so later ingredients are never scanned.
			if (ingredient.item() != sourceItem) continue;
			for (int i = 0; i < inventory.method_5439(); i++) {
				class_1799 source = inventory.method_5438(i);
				if (source.method_31574(sourceItem)) {
					copyUpgradeComponents(source, output);
					return;
				}
			}
		}
	}

	/**
	 * Maps each phoenix, frost or astral armor piece to the amethyst piece for the same slot, for
	 * example FROST_BOOTS to AMETHYST_BOOTS. It returns null for every other output, which turns
	 * off component copying.
	 */
	private static class_1792 getArmorUpgradeSourceItem(class_1799 output) {
		if (output.method_31574(ModItems.PHOENIX_HELMET) || output.method_31574(ModItems.FROST_HELMET) || output.method_31574(ModItems.ASTRAL_HELMET)) {
			return ModItems.AMETHYST_HELMET;
		}
		if (output.method_31574(ModItems.PHOENIX_CHESTPLATE) || output.method_31574(ModItems.FROST_CHESTPLATE) || output.method_31574(ModItems.ASTRAL_CHESTPLATE)) {
			return ModItems.AMETHYST_CHESTPLATE;
		}
		if (output.method_31574(ModItems.PHOENIX_LEGGINGS) || output.method_31574(ModItems.FROST_LEGGINGS) || output.method_31574(ModItems.ASTRAL_LEGGINGS)) {
			return ModItems.AMETHYST_LEGGINGS;
		}
		if (output.method_31574(ModItems.PHOENIX_BOOTS) || output.method_31574(ModItems.FROST_BOOTS) || output.method_31574(ModItems.ASTRAL_BOOTS)) {
			return ModItems.AMETHYST_BOOTS;
		}
		return null;
	}

	/**
	 * The components carried over are exactly the eleven types listed; carrying another one across
	 * means adding a line here.
	 */
	private static void copyUpgradeComponents(class_1799 source, class_1799 output) {
		copyComponent(source, output, class_9334.field_49631);
		copyComponent(source, output, class_9334.field_49632);
		copyComponent(source, output, class_9334.field_49633);
		copyComponent(source, output, class_9334.field_49639);
		copyComponent(source, output, class_9334.field_49629);
		copyComponent(source, output, class_9334.field_49630);
		copyComponent(source, output, class_9334.field_49607);
		copyComponent(source, output, class_9334.field_49628);
		copyComponent(source, output, class_9334.field_49641);
		copyComponent(source, output, class_9334.field_49638);
		copyComponent(source, output, class_9334.field_50074);
	}

	/**
	 * A component absent on the source is skipped, so the output keeps its own default for it
	 * rather than losing it.
	 */
	private static <T> void copyComponent(class_1799 source, class_1799 output, class_9331<T> type) {
		T value = source.method_57824(type);
		if (value != null) {
			output.method_57379(type, value);
		}
	}
}
