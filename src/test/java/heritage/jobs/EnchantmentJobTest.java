/*
 * Checks the heritage enchantments in play. hit is the shared step: it equips a weapon, waits for
 * the swing, seeds the player's random so the next draws fall in a chosen band, then attacks and
 * returns what the target lost. sword builds a sword from key and level pairs. kill finishes off a
 * dummy whose id avoids the unlucky band. The combat test compares damage, healing, effects, stats
 * and payloads with a plain sword. The gathering test compares experience, mining speed, drops and
 * durability with a plain pickaxe.
 */
package heritage.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModBlocks;
import heritage.ModEffects;
import heritage.ModEnchants;
import heritage.ModItems;
import heritage.network.PreciseHitToastPayload;
import heritage.talents.one.OneTalentState;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.BlockBreaking;
import standin.Game;

/** The heritage enchantments and curses act where the game uses the enchanted item. */
class EnchantmentJobTest {
    /**
     * The player's health just before the latest attack in hit, read by the vampirism check once
     * hit returns.
     */
    private static float healthBeforeAttack;

    private static float hit(class_1308 target, class_1799 weapon, float roll) {
        class_3222 p = Game.player();
        p.setStack(class_1268.field_5808, weapon);
        Play.ticks(20);
        java.util.Random probe;
        // Tries seeds from 1 until the first four nextFloat draws all fit the band. For a roll
        // below 0.10, each draw must be under the roll; otherwise each must lie in [roll, roll +
        // 0.06). A roll of 0.5 therefore wants four draws in [0.5, 0.56). The seed found goes to
        // the player's random.
        for (long s = 1; ; s++) {
            probe = new java.util.Random(s);
            boolean ok = true;
            for (int i = 0; i < 4 && ok; i++) {
                float f = probe.nextFloat();
                ok = roll < 0.10F ? f < roll : f >= roll && f < roll + 0.06F;
            }
            if (ok) { p.method_59922().method_43052(s); break; }
        }
        float before = Play.lost(target);
        healthBeforeAttack = p.method_6032();
        Game.attack(target);
        // Subtracts the loss taken before, so only this attack's damage is returned.
        return Play.lost(target) - before;
    }

    private static class_1799 sword(Object... enchantments) {
        class_1799 stack = new class_1799(class_1802.field_8802);
        // Arguments alternate key and Integer level, so the array must have even length; an odd
        // length throws an index exception.
        for (int i = 0; i < enchantments.length; i += 2) {
            @SuppressWarnings("unchecked")
            var key = (net.minecraft.class_5321<net.minecraft.class_1887>) enchantments[i];
            Play.enchant(stack, key, (Integer) enchantments[i + 1]);
        }
        return stack;
    }

    @Test
    void combatEnchantmentsActOnHitsAndShots() {
        class_3222 p = Play.start();
        class_1308 plain = Play.dummy(0.5, 2.0, 100.0F);
        // The plain sword's damage at a mid roll, reused later by the Dullness check.
        float base = hit(plain, sword(), 0.5F);

        // Vampirism, Desolator and Stun on one sword; the stun roll (below 0.10) made certain.
        class_1308 target = Play.dummy(0.5, 2.0, 100.0F);
        plain.method_31472();
        // Drops the player to 10 health so the vampirism heal has room to show.
        p.method_6033(10.0F);
        float dealt = hit(target, sword(ModEnchants.VAMPIRISM_KEY, 3, ModEnchants.DESOLATOR_KEY, 3, ModEnchants.STUN_KEY, 1), 0.05F);
        // The heal must be a quarter of 20% of the damage dealt; 10 damage heals 0.5.
        assertEquals(healthBeforeAttack + dealt * 0.20F * 0.25F, p.method_6032(), 0.01F, "vampirism heals a quarter of 20% off a mob");
        assertTrue(target.method_6059(ModEffects.DESOLATOR_SHRED_ENTRY));
        assertTrue(target.method_6059(ModEffects.NECROTIC_STUN_ENTRY));

        // Dullness keeps 80%.
        target.method_31472();
        class_1308 dull = Play.dummy(0.5, 2.0, 100.0F);
        assertEquals(base * 0.8F, hit(dull, sword(ModEnchants.DULLNESS_KEY, 1), 0.5F), 0.01F);

        // Accuracy II raises the precise chance from 0.10 to 0.18: a roll of 0.10-0.16 is precise only with it.
        int mark = Play.mark();
        // Draws in [0.10, 0.16) give no precise-hit payload with a plain sword, but exactly one
        // with Accuracy II.
        hit(dull, sword(), 0.10F);
        Game.tick();
        assertEquals(0, Play.received(PreciseHitToastPayload.class, mark).size());
        hit(dull, sword(ModEnchants.ACCURACY_KEY, 2), 0.10F);
        Game.tick();
        assertEquals(1, Play.received(PreciseHitToastPayload.class, mark).size(), "precise with Accuracy");

        // Magical Spectrum makes the swing magic; Magic Protection IV on the chestplate takes 16% off it.
        dull.method_31472();
        class_1308 bare = Play.dummy(0.5, 2.0, 100.0F);
        float magic = hit(bare, sword(ModEnchants.MAGICAL_SPECTRUM_KEY, 1), 0.5F);
        bare.method_31472();
        class_1308 warded = Play.dummy(0.5, 2.0, 100.0F);
        warded.method_5673(class_1304.field_6174, Play.enchant(new class_1799(class_1802.field_8058), ModEnchants.MAGIC_PROTECTION_KEY, 4));
        // The warded dummy must lose 84% of the unwarded magic hit; 10.0 becomes 8.4.
        assertEquals(magic * 0.84F, hit(warded, sword(ModEnchants.MAGICAL_SPECTRUM_KEY, 1), 0.5F), 0.01F);

        // Storm-Caller on Mjolnir: Thor's Wrath charges the creepers it strikes.
        warded.method_31472();
        net.minecraft.class_1548 creeper = Play.mob(net.minecraft.class_1299.field_6046, 0.5, 4.0);
        p.setStack(class_1268.field_5808, Play.enchant(new class_1799(ModItems.MJOLNIR), ModEnchants.STORMCALLER_KEY, 1));
        // Waits out any Thor's Wrath cooldown so the ability fires.
        Play.ticks(heritage.weapon.Mjolnir.ThorWrathCooldowns.getRemainingTicks(p, Game.server().method_3780()));
        Play.ability();
        assertTrue(creeper.charged());
        creeper.method_31472();

        // Attack Speed II on the held sword and Effect Resistance III on the helmet reach the stats.
        p.setStack(class_1268.field_5808, sword());
        Game.tick();
        double speed = p.method_45325(net.minecraft.class_5134.field_23723);
        p.setStack(class_1268.field_5808, sword(ModEnchants.ATTACK_SPEED_KEY, 2));
        p.method_5673(class_1304.field_6169, Play.enchant(new class_1799(class_1802.field_8743), ModEnchants.EFFECT_RESISTANCE_KEY, 3));
        Game.tick();
        // Attack Speed II multiplies the field_23723 stat by 1.12, and Effect Resistance III sets
        // the mod's stat to 0.12.
        assertEquals(speed * 1.12, p.method_45325(net.minecraft.class_5134.field_23723), 0.01);
        assertEquals(0.12, p.method_45325(heritage.rpg.ModAttributes.EFFECT_RESISTANCE), 0.001);
        // Takes the helmet off so Effect Resistance does not carry into the later checks.
        p.method_5673(class_1304.field_6169, class_1799.field_8037);

        // Stunning Shot on the bow stuns the mob the arrow hits.
        class_1308 shot = Play.dummy(0.5, 3.5, 100.0F);
        p.setStack(class_1268.field_5808, Play.enchant(new class_1799(ModItems.PHOENIX_BOW), ModEnchants.STUNNING_SHOT_KEY, 1));
        // Draws the bow for 20 ticks, releases it and ticks once before checking the dummy 3.5
        // blocks ahead.
        Game.useItem(class_1268.field_5808);
        Play.ticks(20);
        Game.releaseUse();
        Game.tick();
        assertTrue(shot.method_6059(ModEffects.STUNNING_SHOT_ENTRY));
    }

    @Test
    void gatheringEnchantmentsAndCursesAct() {
        class_3222 p = Play.start();
        OneTalentState state = OneTalentState.get(Game.server());
        class_2338 pos = new class_2338(3, class_1937.GROUND_Y, 3);

        // Ore Experience III: an ore gives 1.45 × the PvE experience.
        p.method_37908().method_8652(pos, ModBlocks.SAPPHIRE_ORE.method_9564(), 3);
        p.setStack(class_1268.field_5808, new class_1799(class_1802.field_8377));
        // Experience is read before and after each break; the difference is what that break gave.
        int e0 = state.getPveExperience(p);
        BlockBreaking.tryBreak(p, pos);
        int plainOre = state.getPveExperience(p) - e0;
        // The first break removed the ore, so it is placed again for the enchanted pickaxe.
        p.method_37908().method_8652(pos, ModBlocks.SAPPHIRE_ORE.method_9564(), 3);
        p.setStack(class_1268.field_5808, Play.enchant(new class_1799(class_1802.field_8377), ModEnchants.ORE_EXPERIENCE_KEY, 3));
        int e1 = state.getPveExperience(p);
        BlockBreaking.tryBreak(p, pos);
        assertTrue(state.getPveExperience(p) - e1 > plainOre, "more than the " + plainOre + " of a plain pickaxe");

        // Haste: +20% mining speed.
        var stone = class_2246.field_10340.method_9564();
        p.setStack(class_1268.field_5808, new class_1799(class_1802.field_8377));
        float speed = p.method_7351(stone);
        p.setStack(class_1268.field_5808, Play.enchant(new class_1799(class_1802.field_8377), ModEnchants.HASTE_KEY, 1));
        // The check only requires more than 1.15 times the plain speed, not exactly 1.2.
        assertTrue(p.method_7351(stone) > speed * 1.15F);

        // Nether Miner: netherrack may give ancient debris (the 1.5% roll made certain).
        p.method_37908().method_8652(pos, class_2246.field_10515.method_9564(), 3);
        p.setStack(class_1268.field_5808, Play.enchant(new class_1799(class_1802.field_8377), ModEnchants.NETHER_MINER_KEY, 1));
        // Seeds the player's random with the 0.015 threshold so the debris roll passes.
        Play.seed(p.method_59922(), 0.015F, 2);
        BlockBreaking.tryBreak(p, pos);
        assertTrue(p.method_37908().entities.stream().anyMatch(e -> e instanceof class_1542 item
                && item.method_6983().method_31574(class_1802.ANCIENT_DEBRIS)));

        // Ethereal curse: double durability loss.
        class_1799 pick = Play.enchant(new class_1799(class_1802.field_8377), ModEnchants.ETHEREAL_CURSE_KEY, 1);
        p.setStack(class_1268.field_5808, pick);
        p.method_37908().method_8652(pos, class_2246.field_10340.method_9564(), 3);
        BlockBreaking.tryBreak(p, pos);
        // One broken block must cost the pick 2 durability.
        assertEquals(2, pick.method_7919());

        // Mob Experience III: a kill gives 1.3 × the PvE experience; Misfortune takes the rewards of an unlucky kill.
        int k0 = state.getPveExperience(p);
        kill(sword());
        int plainKill = state.getPveExperience(p) - k0;
        int k1 = state.getPveExperience(p);
        kill(sword(ModEnchants.MOB_EXPERIENCE_KEY, 3));
        assertTrue(state.getPveExperience(p) - k1 > plainKill, "more than the " + plainKill + " of a plain kill");
        class_1308 unlucky;
        // Spawns dummies until one's id bits, XORed and taken mod 100, come out below 25; a value
        // of 7 is kept, 60 is discarded.
        do {
            unlucky = Play.dummy(0.5, 2.0);
            java.util.UUID u = unlucky.method_5667();
            if (Math.floorMod(u.getMostSignificantBits() ^ u.getLeastSignificantBits(), 100L) < 25) break;
            unlucky.method_31472();
        } while (true);
        int k2 = state.getPveExperience(p);
        // One health makes the hit lethal, so the assertions look at the kill's rewards alone.
        unlucky.method_6033(1.0F);
        hit(unlucky, sword(ModEnchants.MISFORTUNE_KEY, 1), 0.5F);
        assertTrue(unlucky.method_29504());
        assertEquals(k2, state.getPveExperience(p), "an unlucky kill gives nothing");
    }

    private static void kill(class_1799 weapon) {
        // Rejects a dummy whose id value falls below 25, the unlucky band used above, and retries
        // by recursion, so the plain and Mob Experience kills are never unlucky. A kept dummy gets
        // 1 health, is hit with the weapon, must die, and is then removed.
        class_1308 mob = Play.dummy(0.5, 2.0);
        java.util.UUID u = mob.method_5667();
        if (Math.floorMod(u.getMostSignificantBits() ^ u.getLeastSignificantBits(), 100L) < 25) {
            mob.method_31472();
            kill(weapon);
            return;
        }
        mob.method_6033(1.0F);
        hit(mob, weapon, 0.5F);
        assertTrue(mob.method_29504());
        mob.method_31472();
    }
}
