package heritage.rpg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import heritage.ModEffects;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Shadow Curse (healer, key U): healing past full health washes fate stacks off. */
class HealerShadowCurseTest {
    private static int stacks(class_1308 target) {
        return target.method_6112(ModEffects.HEALER_SHADOW).method_5578() + 1; // rank 1: amplifier = stacks - 1
    }

    @Test
    void overhealWashesFateOff() {
        var player = RpgTestPlayer.as(RpgData.CLASS_HEALER, 30);
        RpgData.get(player).setSlotRank(4, 1);
        RpgData.get(player).setCooldown("heritage:healer_shadow", 0);
        RpgData.get(player).setAghanimShardConsumed(true); // the shard adds a whole stack each second
        player.method_31549().field_7477 = true; // 17 mana is past the 15 a new player has
        class_1308 zombie = RpgTestPlayer.zombieAhead();

        RpgTestPlayer.press("key.heritage.valkyrie_blessing");
        for (int i = 0; i < 41; i++) Game.tick();
        assertEquals(2, stacks(zombie));
        zombie.method_6025(1.5F); // at full health; the curse leaves 1.2: one stack off, 0.2 kept
        assertEquals(1, stacks(zombie));
        zombie.method_6025(1.0F); // 0.2 kept + 0.8: the last stack off
        zombie.method_6033(1.0F);
        Game.tick();
        assertFalse(zombie.method_6059(class_1294.field_5909), "no fate left: no execution at 1 health");
        zombie.method_31472();
        player.method_31549().field_7477 = false;
        RpgData.get(player).setAghanimShardConsumed(false);
        RpgData.get(player).setCooldown("heritage:healer_shadow", 0);
    }
}
