/*
 * Checks the necromancer boss's rules directly, without a real fight. Its phase is read from the
 * displayed name and compared with translated phase names as health moves across its marks. A
 * player's hit on a summon is split with the boss. The link and the phase must survive a write and
 * read of the boss's NBT. It also checks the Phoenix's spawn entries per biome. necromancer() and
 * the @AfterEach cleanup both clear every entity except the player, so each test starts from an
 * empty world.
 */
package heritage.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModEntities;
import heritage.entity.phoenix.PhoenixMobRegistry;
import java.util.List;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Rules of the necromancer fight (phases by health, shared damage, saving) and the Phoenix's spawn entry. */
class BossRulesTest {
    /** A necromancer in a cleared world, far enough from the player not to take it as a target. */
    private static UpperNecromancerBossEntity necromancer() {
        Game.boot();
        class_3222 p = Game.player();
        // A copy is iterated because removing entities while walking the live list could change it
        // mid-loop.
        for (class_1297 e : List.copyOf(p.method_37908().entities)) if (e != p) e.method_31472();
        UpperNecromancerBossEntity boss = ModEntities.UPPER_NECROMANCER_BOSS.method_5883(p.method_37908());
        // Placed 100 blocks along x, far from the player.
        boss.method_5814(100.5, 64, 0.5);
        p.method_37908().method_8649(boss);
        Game.tick();
        return boss;
    }

    private static String phaseOf(UpperNecromancerBossEntity boss) {
        return boss.method_5477().getString();
    }

    /**
     * Builds the translation key for a phase name, so the check does not depend on fixed English
     * text.
     */
    private static String phase(String name) {
        return class_2561.method_43471("entity.heritage.upper_necromancer_boss.phase." + name).getString();
    }

    @AfterEach
    void cleanUp() {
        class_3222 p = Game.player();
        for (class_1297 e : List.copyOf(p.method_37908().entities)) if (e != p) e.method_31472();
        // The player is healed to full health as well, because the tests share one player.
        p.method_6033(p.method_6063());
        Game.tick();
    }

    @Test
    void necromancerPhaseFollowsItsHealthMarks() {
        UpperNecromancerBossEntity boss = necromancer();
        assertEquals(phase("necromancer"), phaseOf(boss));

        boss.method_6033(300); // 2/3 of 450
        Game.tick();
        // Dropping to the mark switches the phase after one tick.
        assertEquals(phase("elemental"), phaseOf(boss));
        boss.method_6033(150); // 1/3
        Game.tick();
        assertEquals(phase("arcane"), phaseOf(boss));

        boss.method_6025(150); // healing moves it back at once, the marks themselves included
        assertEquals(phase("elemental"), phaseOf(boss));
        // Health goes 150 → 300 on the first heal, which is still elemental because the mark
        // itself counts. One more point makes 301, which is back to necromancer.
        boss.method_6025(1);
        assertEquals(phase("necromancer"), phaseOf(boss));
    }

    /** The first summon the boss raises. */
    private static class_1308 summonOf(UpperNecromancerBossEntity boss) {
        class_1308 summon = null;
        // Ticks up to 60 times, stopping at the first entity whose owner is this boss.
        for (int i = 0; i < 60 && summon == null; i++) {
            Game.tick();
            summon = (class_1308) boss.method_37908().entities.stream()
                    .filter(e -> NecromancerSummonUtil.findOwner(e) == boss).findFirst().orElse(null);
        }
        assertTrue(summon != null, "the boss summoned nothing");
        return summon;
    }

    @Test
    void aPlayersHitOnASummonIsSharedWithTheBoss() {
        UpperNecromancerBossEntity boss = necromancer();
        class_3218 world = (class_3218) boss.method_37908();
        class_1308 summon = summonOf(boss);

        float summonBefore = summon.method_6032(), bossBefore = boss.method_6032();
        class_3222 p = Game.player();
        // A player's hit of 10: the summon keeps 7 and the boss takes the other 3, cut to 2.1 as
        // the inline note says.
        summon.method_5643(world.method_48963().method_48815(p, p), 10.0F);
        assertEquals(summonBefore - 7.0F, summon.method_6032(), 1e-3);
        assertEquals(bossBefore - 3.0F * 0.7F, boss.method_6032(), 1e-3); // its 30 %, magic cut to 70 %

        // Damage no player dealt stays with the summon.
        for (int i = 0; i < 20; i++) Game.tick();
        bossBefore = boss.method_6032();
        summonBefore = summon.method_6032();
        // A hit of 2 from no player: the summon loses all 2 and the boss's health is unchanged.
        summon.method_5643(world.method_48963().method_48831(), 2.0F);
        assertEquals(summonBefore - 2.0F, summon.method_6032(), 1e-3);
        assertEquals(bossBefore, boss.method_6032(), 1e-3);
    }

    @Test
    void aSavedAndLoadedNecromancerStillSharesHitsWithItsSummons() {
        UpperNecromancerBossEntity boss = necromancer();
        class_1308 summon = summonOf(boss);
        class_2487 nbt = new class_2487();
        // The boss is written to NBT and read into a new entity of the same type. The original is
        // then removed, so only the loaded copy is in the world.
        boss.method_5652(nbt);
        UpperNecromancerBossEntity loaded = ModEntities.UPPER_NECROMANCER_BOSS.method_5883(boss.method_37908());
        loaded.method_5749(nbt);
        loaded.method_5814(100.5, 64, 0.5);
        boss.method_31472();
        boss.method_37908().method_8649(loaded);

        float before = summon.method_6032();
        class_3222 p = Game.player();
        // This hit lands on the loaded boss itself, so the link is checked from the boss's side
        // after loading.
        loaded.method_5643(boss.method_37908().method_48963().method_48815(p, p), 10.0F);
        assertTrue(summon.method_6032() < before, "the loaded boss shares the hit with the summon it had");
    }

    @Test
    void aSavedAndLoadedNecromancerKeepsItsPhase() {
        UpperNecromancerBossEntity boss = necromancer();
        // 200 lies between the marks at 150 and 300, so the boss is in the elemental phase.
        boss.method_6033(200);
        Game.tick();
        assertEquals(phase("elemental"), phaseOf(boss));

        class_2487 nbt = new class_2487();
        boss.method_5652(nbt);
        UpperNecromancerBossEntity loaded = ModEntities.UPPER_NECROMANCER_BOSS.method_5883(boss.method_37908());
        loaded.method_5749(nbt);
        // No tick follows the load, so both health and phase must come straight from the NBT.
        assertEquals(200.0F, loaded.method_6032());
        assertEquals(phase("elemental"), phaseOf(loaded));
        assertFalse(loaded.isNecromancerPhase());
    }

    @Test
    void thePhoenixSpawnsInTheNetherButNotInItsSoulSandValleyOrWarpedForest() {
        Game.boot();
        // Three Nether biomes must each carry exactly one Phoenix entry, with the same spawn group
        // and weight 5.
        for (class_5321<class_1959> biome : List.of(class_1972.field_9461, key("crimson_forest"), key("basalt_deltas"))) {
            var entries = BiomeModifications.spawnsIn(biome).stream().filter(s -> s.type() == PhoenixMobRegistry.PHOENIX).toList();
            assertEquals(1, entries.size(), biome.toString());
            assertEquals(class_1311.field_6302, entries.get(0).group());
            assertEquals(5, entries.get(0).weight());
        }
        // None of these four biomes may carry any Phoenix entry; the biome's name is the failure
        // message.
        for (class_5321<class_1959> biome : List.of(class_1972.field_22076, class_1972.field_22075, class_1972.field_9451, class_1972.field_9411)) {
            assertTrue(BiomeModifications.spawnsIn(biome).stream().noneMatch(s -> s.type() == PhoenixMobRegistry.PHOENIX), biome.toString());
        }
    }

    /**
     * Builds a biome registry key from a bare path, for biomes named here by string.
     */
    private static class_5321<class_1959> key(String path) {
        return class_5321.method_29179(class_7924.field_41236, class_2960.method_60656(path));
    }
}
