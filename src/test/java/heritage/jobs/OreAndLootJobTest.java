/*
 * Checks ore generation, ore drops and chest loot against the registered biome features, the
 * data-pack JSON and seeded loot rolls. The generation test follows each placed-feature key to its
 * JSON, then to the configured feature that JSON names. It checks that the first target's block is
 * registered under the key's own id. The mining helper places a block, clears the dropped items,
 * breaks the block with a given tool and returns what dropped. The loot helper generates one roll
 * of a named table and counts the stacks of one item.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import heritage.ModBlocks;
import heritage.ModItems;
import heritage.world.ModOreGeneration;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_1972;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;
import standin.BlockBreaking;
import standin.DataPack;
import standin.Game;
import standin.Loot;

/** Ore generation places the heritage ores, the ores drop what their loot says, and the loot additions hand out the Gods Anvil materials. */
class OreAndLootJobTest {
    @Test
    void oreGenerationNamesFeaturesThatPlaceTheHeritageOres() {
        Play.start();
        // The three gem ores must be among the features of the biome field_9451, and the astral
        // ore must be among those of field_9411.
        var overworld = BiomeModifications.featuresIn(class_1972.field_9451).stream().map(f -> f.feature()).toList();
        assertTrue(overworld.containsAll(List.of(ModOreGeneration.SAPPHIRE_ORE_PLACED, ModOreGeneration.AQUAMARINE_ORE_PLACED, ModOreGeneration.TOPAZ_ORE_PLACED)));
        assertTrue(BiomeModifications.featuresIn(class_1972.field_9411).stream().anyMatch(f -> f.feature() == ModOreGeneration.ASTRAL_ORE_PLACED));
        for (var key : List.of(ModOreGeneration.SAPPHIRE_ORE_PLACED, ModOreGeneration.AQUAMARINE_ORE_PLACED, ModOreGeneration.TOPAZ_ORE_PLACED, ModOreGeneration.ASTRAL_ORE_PLACED)) {
            // The placed feature's "feature" string is the id of its configured feature, which is
            // read next.
            var placed = DataPack.read("worldgen/placed_feature", key.method_29177()).getAsJsonObject();
            var configured = DataPack.read("worldgen/configured_feature", class_2960.parse(placed.get("feature").getAsString())).getAsJsonObject();
            String ore = configured.getAsJsonObject("config").getAsJsonArray("targets").get(0).getAsJsonObject()
                    .getAsJsonObject("state").get("Name").getAsString();
            // The block named by the first ore target must have the same id as the placed-feature
            // key, so each ore and its feature share a name.
            assertEquals(key.method_29177(), class_7923.field_41175.method_10221(class_7923.field_41175.method_10223(class_2960.parse(ore))));
        }
    }

    @Test
    void oresDropTheirGemForAPickaxeOrThemselvesWithSilkTouchAndNothingByHand() {
        class_3222 p = Play.start();
        class_2338 pos = new class_2338(4, class_1937.GROUND_Y, 4);
        // A plain pickaxe stack mines gems; the same spot is reused, because the mine helper
        // replaces the block each time.
        assertEquals(List.of(ModItems.SAPPHIRE), mine(p, pos, ModBlocks.SAPPHIRE_ORE, new class_1799(class_1802.field_8403)));
        assertEquals(List.of(ModItems.TOPAZ), mine(p, pos, ModBlocks.TOPAZ_ORE, new class_1799(class_1802.field_8403)));
        assertEquals(List.of(), mine(p, pos, ModBlocks.TOPAZ_ORE, class_1799.field_8037), "by hand an ore drops nothing");
        class_1799 silk = new class_1799(class_1802.field_8403);
        // Silk Touch is looked up in the world's enchantment registry and put on the pickaxe at
        // level 1, so the ore should drop itself.
        silk.method_7978(p.method_37908().method_30349().method_30530(net.minecraft.class_7924.field_41265).method_40290(class_1893.field_9099), 1);
        assertEquals(List.of(ModBlocks.SAPPHIRE_ORE.method_8389()), mine(p, pos, ModBlocks.SAPPHIRE_ORE, silk));
    }

    @Test
    void chestLootHandsOutTheGodsAnvilMaterials() {
        Play.start();
        // The fixed seed makes the 200 rolls per table the same on every run, so the bounds below
        // cannot fail at random.
        class_5819 random = class_5819.create(10);
        int tips = 0, recipes = 0;
        for (int i = 0; i < 200; i++) {
            tips += roll("chests/buried_treasure", random, ModItems.TRIDENT_TIP);
            recipes += roll("chests/stronghold_library", random, ModItems.LEGENDARY_RECIPE);
        }
        // At 40%, 200 rolls average 80 tips, inside 51 to 109. At 25%, they average 50 recipes,
        // inside 26 to 74.
        assertTrue(tips > 50 && tips < 110, "40% of buried treasures: " + tips);
        assertTrue(recipes > 25 && recipes < 75, "25% of stronghold libraries: " + recipes);
    }

    /**
     * Generates the table once with the given random and the player in the context, and returns
     * how many resulting stacks hold the item. A stack of several still counts as one.
     */
    private static int roll(String table, class_5819 random, class_1792 item) {
        var world = Game.player().method_51469();
        return (int) Loot.table(Loot.key(class_2960.method_60656(table)))
                .generate(new Loot.Context(random, 0.0F, world, null, class_1799.field_8037, Game.player()))
                .stream().filter(s -> s.method_31574(item)).count();
    }

    /**
     * Sets the ore with flag 3, puts the tool in the main hand, removes every item entity so only
     * this break's drops are found, ticks once and then breaks the block.
     */
    private static List<class_1792> mine(class_3222 p, class_2338 pos, class_2248 ore, class_1799 tool) {
        p.method_37908().method_8652(pos, ore.method_9564(), 3);
        p.setStack(net.minecraft.class_1268.field_5808, tool);
        // The entity list is copied first, so discarding entities cannot change the list the loop
        // walks.
        for (var e : List.copyOf(p.method_37908().entities)) if (e instanceof class_1542) e.method_31472();
        Game.tick();
        BlockBreaking.tryBreak(p, pos);
        // Item entities already removed are skipped, and each remaining one contributes the item
        // of its stack.
        return p.method_37908().entities.stream().filter(e -> e instanceof class_1542 && !e.method_31481())
                .map(e -> ((class_1542) e).method_6983().method_7909()).toList();
    }
}
