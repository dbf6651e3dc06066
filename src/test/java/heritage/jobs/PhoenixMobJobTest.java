/*
 * Checks the Phoenix's spawn rules, its fireball attack and its feather drop in one running game.
 * Spawn entries are read per biome, and canSpawn is tried at two heights in the Nether. A Phoenix
 * 12 blocks ahead is then ticked 90 times while the player is healed every tick, so the damage is
 * summed without the player dying.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModItems;
import heritage.entity.phoenix.PhoenixEntity;
import heritage.entity.phoenix.PhoenixFireballEntity;
import heritage.entity.phoenix.PhoenixMobRegistry;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.class_1317;
import net.minecraft.class_1542;
import net.minecraft.class_1937;
import net.minecraft.class_1972;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The Phoenix spawns in the Nether, shoots fireballs at the player and drops its feather. */
class PhoenixMobJobTest {
    @Test
    void phoenixSpawnsInTheNetherShootsFireballsAndDropsItsFeather() {
        class_3222 p = Play.start();
        class_3218 nether = Game.server().method_3847(class_1937.field_25180);
        assertTrue(BiomeModifications.spawnsIn(class_1972.field_9461).stream().anyMatch(s -> s.type() == PhoenixMobRegistry.PHOENIX));
        assertFalse(BiomeModifications.spawnsIn(class_1972.field_9451).stream().anyMatch(s -> s.type() == PhoenixMobRegistry.PHOENIX));
        assertTrue(class_1317.canSpawn(PhoenixMobRegistry.PHOENIX, nether, class_3730.field_16471, new class_2338(0, 64, 0), nether.field_9229));
        // The same column passes at y 64 and fails at y 130, so the spawn rule depends on height.
        assertFalse(class_1317.canSpawn(PhoenixMobRegistry.PHOENIX, nether, class_3730.field_16471, new class_2338(0, 130, 0), nether.field_9229));

        PhoenixEntity phoenix = Play.mob(PhoenixMobRegistry.PHOENIX, 0.5, 12.5);
        boolean fireball = false;
        float taken = 0;
        for (int i = 0; i < 90; i++) {
            Game.tick();
            fireball |= p.method_37908().entities.stream().anyMatch(e -> e instanceof PhoenixFireballEntity);
            // Each tick's loss is added and then healed away, so no damage is counted twice and
            // the player survives all 90 ticks.
            taken += p.method_6063() - p.method_6032();
            p.method_6033(p.method_6063());
        }
        assertTrue(fireball, "it shoots fireballs");
        assertTrue(taken > 0.0F, "they burn the player");

        // A 10000-damage hit from the player kills it whatever its health, so the drop can be
        // checked straight away.
        phoenix.method_5643(p.method_48923().method_48802(p), 10000.0F);
        assertTrue(phoenix.method_29504());
        assertTrue(p.method_37908().entities.stream().anyMatch(e -> e instanceof class_1542 item
                && item.method_6983().method_31574(ModItems.PHOENIX_FEATHER)), "it drops its feather");
        // These two resets match the ones Play.start makes, so state left by the fireballs does
        // not reach later tests.
        p.method_6012();
        p.method_20803(0);
    }
}
