package heritage.rpg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import heritage.ModEffects;
import heritage.rpg.combat.HeritageDamageSystem;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1308;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The mod's defences on incoming damage, and the inverse the deferred split relies on. */
class HeritageDamageSystemTest {
    @Test
    void inverseGivesTheRawAmountForAFinalAmount() {
        Game.boot();
        class_1308 zombie = RpgTestPlayer.zombieAhead();
        zombie.method_6092(new class_1293(ModEffects.NECROTIC_MAGIC_VULNERABILITY, 200, 0));
        class_1282 magic = zombie.method_37908().method_48963().method_48831();

        assertEquals(12.0F, HeritageDamageSystem.applyRpgDefenses(zombie, magic, 10.0F), 1e-4F);
        assertEquals(5.0F, HeritageDamageSystem.findRawAmountForFinalDamage(zombie, magic, 6.0F, 10.0F), 1e-3F);
        // A final amount the current raw amount does not exceed leaves the raw amount.
        assertEquals(4.0F, HeritageDamageSystem.findRawAmountForFinalDamage(zombie, magic, 6.0F, 4.0F), 1e-6F);

        // Through the game: the vulnerable zombie takes the raised amount.
        float health = zombie.method_6032();
        zombie.method_5643(magic, 5.0F);
        assertEquals(health - 6.0F, zombie.method_6032(), 1e-3F);
        zombie.method_31472();
    }
}
