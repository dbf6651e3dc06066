package heritage.LootTables;

import heritage.ModItems;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.class_1792;
import net.minecraft.class_219;
import net.minecraft.class_2960;
import net.minecraft.class_55;
import net.minecraft.class_77;

/**
 * Adds the Gods Anvil materials that nothing else hands out to vanilla loot tables, each as its
 * own pool of one roll with a chance:
 * legendary recipes in libraries and the treasure rooms of late-game structures, trident tips in
 * the sea's treasure, enchanted amethyst in amethyst clusters, and the amethyst upgrade template
 * in ancient cities and bastion treasure (where the netherite template is).
 */
public final class ModLootTables {

    private ModLootTables() {
    }

    public static void register() {
        LootTableEvents.MODIFY.register((key, tableBuilder, source, registries) -> {
            class_2960 id = key.method_29177();

            if (isVanilla(id, "chests/stronghold_library")) {
                tableBuilder.method_336(chancePool(ModItems.LEGENDARY_RECIPE, 0.25f));
            }
            if (isVanilla(id, "chests/ancient_city")) {
                tableBuilder.method_336(chancePool(ModItems.LEGENDARY_RECIPE, 0.15f));
                tableBuilder.method_336(chancePool(ModItems.AMETHYST_UPGRADE_SMITHING_TEMPLATE, 0.25f));
            }
            if (isVanilla(id, "chests/end_city_treasure")) {
                tableBuilder.method_336(chancePool(ModItems.LEGENDARY_RECIPE, 0.15f));
            }
            if (isVanilla(id, "chests/bastion_treasure")) {
                tableBuilder.method_336(chancePool(ModItems.LEGENDARY_RECIPE, 0.20f));
                tableBuilder.method_336(chancePool(ModItems.AMETHYST_UPGRADE_SMITHING_TEMPLATE, 0.30f));
            }

            if (isVanilla(id, "chests/buried_treasure")) {
                tableBuilder.method_336(chancePool(ModItems.TRIDENT_TIP, 0.40f));
            }
            if (isVanilla(id, "chests/shipwreck_treasure")) {
                tableBuilder.method_336(chancePool(ModItems.TRIDENT_TIP, 0.20f));
            }
            if (isVanilla(id, "chests/underwater_ruin_big")) {
                tableBuilder.method_336(chancePool(ModItems.TRIDENT_TIP, 0.25f));
            }
            if (isVanilla(id, "chests/underwater_ruin_small")) {
                tableBuilder.method_336(chancePool(ModItems.TRIDENT_TIP, 0.10f));
            }

            if (isVanilla(id, "blocks/amethyst_cluster")) {
                tableBuilder.method_336(chancePool(ModItems.ENCHANTED_AMETHYST, 0.08f));
            }
        });
    }

    private static boolean isVanilla(class_2960 id, String path) {
        return id.equals(class_2960.method_60656(path));
    }

    private static class_55.class_56 chancePool(class_1792 item, float chance) {
        // A new pool rolls once by default.
        return class_55.method_347()
            .method_356(class_219.method_932(chance))
            .method_351(class_77.method_411(item));
    }
}
