/*
 * Checks the two Aghanim items through right-clicks with the RpgJobs helpers. The shard needs 5
 * stars and the scepter item, ModItems.CONE_SLASH_UPGRADE, needs 6. A first use is consumed and
 * sets both the consumed flag and its upgrade flag; a second use is refused. One tick later the
 * client shows both upgrades, and a Cone Slash cast with the scepter's upgrade on leaves the
 * player with a positive method_6067.
 */
package heritage.rpgjobs;

import static heritage.rpgjobs.RpgJobs.*;
import static org.junit.jupiter.api.Assertions.*;

import heritage.ModItems;
import heritage.client.rpg.RpgClientState;
import heritage.rpg.RpgData;
import heritage.rpg.data.PlayerRpgData;
import heritage.talents.one.OneTalentState;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Aghanim's Shard (5 stars) and Scepter (6 stars) each unlock their upgrade once. */
class AghanimJobTest {
    @Test
    void shardAndScepterUnlockOnceWhenTheStarsAllow() {
        class_3222 p = player("valkyrie", 4, 1, false);
        PlayerRpgData data = RpgData.get(p);

        assertTrue(refused(ModItems.AGHANIM_SHARD), "4 stars are too few for the shard");
        // Level 40 gives 1 + 40 / 10 = 5 stars.
        OneTalentState.get(Game.server()).setLevel(p, 40);
        assertFalse(refused(ModItems.AGHANIM_SHARD));
        assertTrue(data.isAghanimShardConsumed() && data.isCounterUpgradeUnlocked());
        assertTrue(refused(ModItems.AGHANIM_SHARD), "a second shard is refused");

        assertTrue(refused(ModItems.CONE_SLASH_UPGRADE), "5 stars are too few for the scepter");
        // Level 50 gives 6 stars.
        OneTalentState.get(Game.server()).setLevel(p, 50);
        assertFalse(refused(ModItems.CONE_SLASH_UPGRADE));
        assertTrue(data.isAghanimScepterConsumed() && data.isConeSlashUpgradeUnlocked());
        assertTrue(refused(ModItems.CONE_SLASH_UPGRADE), "a second scepter is refused");
        // The upgrade flags reach the client only after a tick.
        ticks(1);
        assertTrue(RpgClientState.isCounterUpg() && RpgClientState.isConeSlashUpg());

        // The scepter's Cone Slash turns part of the damage dealt into absorption.
        hold(new class_1799(class_1802.field_8802));
        dummy(0.5, 3.5);
        press(KEY_Y);
        assertTrue(p.method_6067() > 0.0F);
    }

    /** The player right-clicks one of the item; true when it stayed in hand (refused). */
    private static boolean refused(class_1792 item) {
        hold(new class_1799(item));
        Game.useItem(class_1268.field_5808);
        // A consumed item leaves the hand, so the same item still in the main hand means the use
        // was refused.
        return Game.player().method_6047().method_31574(item);
    }
}
