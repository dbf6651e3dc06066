/*
 * Rolls chosen loot tables many times against one overworld context and gathers which of four
 * tracked mod items drop. Each table's set must match its expected set exactly, and a table mapped
 * to an empty set must yield none of them.
 */
package heritage.content;

import static org.junit.jupiter.api.Assertions.assertEquals;

import heritage.ModItems;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Loot;

/** The Gods Anvil materials nothing else grants come from the vanilla loot tables README names, and from no other. */
class ModLootTablesTest {
    @Test
    void recipeItemsComeFromTheTablesReadmeNames() {
        Game.boot();
        // Only these four items are tracked; any other drop is ignored.
        Set<class_1792> recipeItems = Set.of(ModItems.LEGENDARY_RECIPE, ModItems.TRIDENT_TIP,
                ModItems.ENCHANTED_AMETHYST, ModItems.AMETHYST_UPGRADE_SMITHING_TEMPLATE);
        // simple_dungeon maps to an empty set, so it checks that the items stay out of a table
        // they were not added to.
        Map<String, Set<class_1792>> expected = Map.of(
                "chests/stronghold_library", Set.of(ModItems.LEGENDARY_RECIPE),
                "chests/ancient_city", Set.of(ModItems.LEGENDARY_RECIPE, ModItems.AMETHYST_UPGRADE_SMITHING_TEMPLATE),
                "chests/end_city_treasure", Set.of(ModItems.LEGENDARY_RECIPE),
                "chests/bastion_treasure", Set.of(ModItems.LEGENDARY_RECIPE, ModItems.AMETHYST_UPGRADE_SMITHING_TEMPLATE),
                "chests/buried_treasure", Set.of(ModItems.TRIDENT_TIP),
                "chests/shipwreck_treasure", Set.of(ModItems.TRIDENT_TIP),
                "chests/underwater_ruin_big", Set.of(ModItems.TRIDENT_TIP),
                "chests/underwater_ruin_small", Set.of(ModItems.TRIDENT_TIP),
                "blocks/amethyst_cluster", Set.of(ModItems.ENCHANTED_AMETHYST),
                "chests/simple_dungeon", Set.of());
        var world = Game.server().overworld();
        for (var e : expected.entrySet()) {
            var table = Loot.table(Loot.key(class_2960.method_60656(e.getKey())));
            Set<class_1792> seen = new HashSet<>();
            // Each table is rolled 500 times so rare drops turn up. An expected item that never
            // appears in those rolls fails the test.
            for (int i = 0; i < 500; i++) {
                // Each roll gets a new context built on the world's random source, with the player
                // passed in.
                for (class_1799 s : table.generate(new Loot.Context(world.field_9229, 0.0F, world, null, class_1799.field_8037, Game.player()))) {
                    if (recipeItems.contains(s.method_7909())) seen.add(s.method_7909());
                }
            }
            // Set equality checks both ways: every expected item was seen, and no other tracked
            // item was. The table path is the failure message.
            assertEquals(e.getValue(), seen, e.getKey());
        }
    }
}
