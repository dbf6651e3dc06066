/*
 * Checks the server's cast rules through key presses on the shared player. A valid Cone Slash
 * spends about 9 mana, damages the zombie ahead and starts a cooldown. Casts refused for low mana,
 * silence, a running cooldown, too few stars, or a ray with no target leave mana and cooldown as
 * they were. Each step first sets the class, level, mana and cooldown it needs, because all state
 * is shared with the other tests.
 */
package heritage.rpg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModEffects;
import heritage.rpg.abilities.archer.ArcherPhantomVeilAbility;
import heritage.rpg.data.PlayerRpgData;
import net.minecraft.class_1293;
import net.minecraft.class_1308;
import org.junit.jupiter.api.Test;

/** Key Y casts slot 1 and key U slot 4 of the class: the server's checks before and after the cast. */
class RpgCastRulesTest {
    /**
     * These key ids cast a slot, not one ability: Y is Cone Slash for a valkyrie and the
     * restoration ray for a healer, and U is Phantom Veil for an archer.
     */
    private static final String Y = "key.heritage.valkyrie_cone_slash";
    private static final String U = "key.heritage.valkyrie_blessing";

    @Test
    void coneSlashSpendsManaHitsAndStartsTheCooldown() {
        var player = RpgTestPlayer.as(RpgData.CLASS_VALKYRIE, 0);
        PlayerRpgData data = RpgData.get(player);
        // Cleared first, since an earlier test may have left it running.
        data.setCooldown(RpgData.A1_CONE_SLASH, 0);
        RpgTestPlayer.mana().heritage$setMana(15);
        class_1308 zombie = RpgTestPlayer.zombieAhead();

        RpgTestPlayer.press(Y);

        float mana = RpgTestPlayer.mana().heritage$getMana();
        // A cost of 9 from 15 leaves 6, below the 6.5 bound; the half-point margin avoids
        // asserting an exact value.
        assertTrue(mana < 15 - 8.5F, "9 mana spent, " + mana + " left");
        assertTrue(zombie.method_6032() < zombie.method_6063(), "the cone hit the zombie");
        int cooldown = data.getCooldown(RpgData.A1_CONE_SLASH);
        // Checked as a range, because the press ticks the game after the cast and cooldowns run
        // down each tick.
        assertTrue(cooldown > 150 && cooldown <= 200, "cooldown " + cooldown);
        zombie.method_31472();
    }

    @Test
    void refusedCastsLeaveManaAndCooldownUntouched() {
        var player = RpgTestPlayer.as(RpgData.CLASS_VALKYRIE, 0);
        PlayerRpgData data = RpgData.get(player);

        // Short of mana: 5 of the 9 Cone Slash costs.
        data.setCooldown(RpgData.A1_CONE_SLASH, 0);
        RpgTestPlayer.mana().heritage$setMana(5);
        RpgTestPlayer.press(Y);
        assertEquals(0, data.getCooldown(RpgData.A1_CONE_SLASH));
        // At least 5, not exactly 5, so a rise during the two ticks of the press still passes.
        assertTrue(RpgTestPlayer.mana().heritage$getMana() >= 5);

        // Silenced.
        RpgTestPlayer.mana().heritage$setMana(15);
        // Removed right after the press, so the block affects only this one attempt.
        player.method_6092(new class_1293(ModEffects.CLASS_ABILITY_BLOCK, 100, 0));
        RpgTestPlayer.press(Y);
        player.method_6016(ModEffects.CLASS_ABILITY_BLOCK);
        assertEquals(0, data.getCooldown(RpgData.A1_CONE_SLASH));
        assertEquals(15, RpgTestPlayer.mana().heritage$getMana());

        // On cooldown: it only runs down.
        data.setCooldown(RpgData.A1_CONE_SLASH, 50);
        RpgTestPlayer.press(Y);
        // 50 less the two ticks of the press gives 48; the refused cast neither resets nor extends
        // it.
        assertEquals(48, data.getCooldown(RpgData.A1_CONE_SLASH));
        assertEquals(15, RpgTestPlayer.mana().heritage$getMana());
        data.setCooldown(RpgData.A1_CONE_SLASH, 0);

        // No stars: Phantom Veil (slot 4, no mana) needs 4 stars; level 30 gives 4.
        RpgTestPlayer.as(RpgData.CLASS_ARCHER, 29);
        data.setCooldown("heritage:archer_phantom_veil", 0);
        RpgTestPlayer.press(U);
        assertEquals(0, data.getCooldown("heritage:archer_phantom_veil"));
        RpgTestPlayer.as(RpgData.CLASS_ARCHER, 30);
        RpgTestPlayer.press(U);
        assertTrue(data.getCooldown("heritage:archer_phantom_veil") > 0, "cast with 4 stars");
        data.setCooldown("heritage:archer_phantom_veil", 0);
        // Ends the veil so its effects do not carry into the healer step or later tests.
        ArcherPhantomVeilAbility.breakStealth(player);

        // A ray with nothing in sight is not cast: the mana comes back.
        RpgTestPlayer.as(RpgData.CLASS_HEALER, 0);
        RpgTestPlayer.mana().heritage$setMana(15);
        // No zombie is spawned in this test, so the ray has no target.
        RpgTestPlayer.press(Y);
        assertEquals(0, data.getCooldown("heritage:healer_restoration_ray"));
        assertEquals(15, RpgTestPlayer.mana().heritage$getMana());
    }
}
