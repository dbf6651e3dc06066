/*
 * Runs whole boss fights for the Upper Mage and the Upper Necromancer, from the player's position.
 * fight() advances ticks and heals the player back to full after each one, summing the damage
 * taken so the shared player never dies. dropped() scans item entities in the world for loot. Both
 * tests kill the boss at the end and put the player back. The arena test also removes the platform
 * it built.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import heritage.ModEffects;
import heritage.ModEntities;
import heritage.ModItems;
import heritage.entity.NecromancerSummonUtil;
import heritage.entity.UpperMageBossEntity;
import heritage.entity.UpperNecromancerBossEntity;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1639;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The Upper Mage and Upper Necromancer fights, and the necromancer's arena spawner. */
class BossJobTest {
    /** Ticks with the player drinking to full after each tick (the fight must not kill the shared player); returns the damage taken. */
    private static float fight(int ticks) {
        class_3222 p = Game.player();
        float taken = 0;
        for (int i = 0; i < ticks; i++) {
            Game.tick();
            // The health missing after this tick is added before healing, so the sum counts damage
            // across every tick.
            taken += p.method_6063() - p.method_6032();
            p.method_6033(p.method_6063());
        }
        return taken;
    }

    private static boolean dropped(class_1792 item) {
        // Matches item entities whose stack is of the item; any drop in the world counts.
        return Game.player().method_37908().entities.stream()
                .anyMatch(e -> e instanceof class_1542 drop && drop.method_6983().method_31574(item));
    }

    @Test
    void upperMageShootsBoltsEnragesAndDropsItsLoot() {
        class_3222 p = Play.start();
        // The mage starts 8 blocks ahead.
        UpperMageBossEntity mage = Play.mob(ModEntities.UPPER_MAGE_BOSS, 0.5, 8.5);
        assertEquals(220.0F, mage.method_6063());
        boolean slowed = false;
        float taken = 0;
        // Runs one tick at a time so that SKADI is checked on every tick, even if it wears off
        // between bolts.
        for (int i = 0; i < 80; i++) {
            taken += fight(1);
            slowed |= p.method_6059(ModEffects.SKADI);
        }
        assertTrue(mage.method_6047().method_31574(ModItems.CRYSTAL_STAFF));
        assertTrue(taken >= 10.0F && slowed, "its crystal bolts hit the player: " + taken);

        // 90 of 220 is about 41%, below the 45% mark.
        mage.method_6033(90.0F);
        Game.tick();
        assertTrue(mage.method_6059(class_1294.field_5907) && mage.method_6059(class_1294.field_5904), "enraged below 45%");

        mage.method_5643(p.method_48923().method_48802(p), 10000.0F);
        assertTrue(mage.method_29504());
        assertTrue(dropped(ModItems.AGHANIM_SHARD) && dropped(class_1802.field_8687));
        p.method_6012();
    }

    @Test
    void arenaSpawnsTheNecromancerWhoSummonsCastsAndChangesPhase() {
        class_3222 p = Play.start();
        var w = p.method_37908();
        // Builds a 7-by-12 stone floor at y 201, from x -3 to 3 and z -3 to 8, and puts the player
        // on it.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 8; z++) w.method_8652(new class_2338(x, 201, z), class_2246.field_10340.method_9564(), 3);
        p.method_5814(0.5, 202, 6.5);
        UpperNecromancerBossEntity boss = null;
        // Waits up to 210 ticks for the arena to spawn the boss.
        for (int i = 0; i < 210 && boss == null; i++) {
            Game.tick();
            boss = (UpperNecromancerBossEntity) w.entities.stream().filter(e -> e instanceof UpperNecromancerBossEntity).findFirst().orElse(null);
        }
        assertTrue(boss != null, "the arena spawned its boss once the player stayed");
        assertEquals("Upper Necromancer", boss.method_5476().getString());

        float taken = fight(120);
        assertTrue(taken > 0.0F, "its necromancy hurts the player");
        assertTrue(summons().size() > 0, "it summons minions");

        // 60% of maximum falls below the two-thirds mark, giving the Elemental name after two
        // ticks; 30% then falls below one third, giving Arcane.
        boss.method_6033(boss.method_6063() * 0.6F);
        fight(2);
        assertEquals("Upper Necromancer: Elemental", boss.method_5476().getString());
        assertTrue(summons().stream().filter(e -> e instanceof class_1639).count() > 0, "wither skeleton guards at the phase change");

        boss.method_6033(boss.method_6063() * 0.3F);
        fight(2);
        assertEquals("Upper Necromancer: Arcane", boss.method_5476().getString());
        assertTrue(fight(100) > 0.0F, "arcane spells hurt the player");

        boss.method_5643(p.method_48923().method_48802(p), 100000.0F);
        assertTrue(boss.method_29504());
        assertTrue(dropped(class_1802.field_8288), "its loot");
        // The player is sent back to the usual spot and the floor is cleared again.
        p.method_5814(0.5, 64, 0.5);
        p.method_6012();
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 8; z++) w.method_8652(new class_2338(x, 201, z), class_2246.field_10124.method_9564(), 3);
    }

    private static List<class_1297> summons() {
        // Every entity NecromancerSummonUtil counts as a summon, whatever its owner.
        return Game.player().method_37908().entities.stream().filter(NecromancerSummonUtil::isSummon).toList();
    }
}
