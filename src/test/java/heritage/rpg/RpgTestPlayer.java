package heritage.rpg;

import heritage.mana.ManaAccess;
import heritage.rpg.net.SetRpgClassPayload;
import heritage.talents.one.OneTalentState;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_3222;
import standin.ClientLoop;
import standin.Game;

/** The shared player set up as an RPG class with a level, as the tests of this package need it. */
final class RpgTestPlayer {
    private RpgTestPlayer() {}

    /** Boots, picks the class as the class screen does, sets the level (stars = 1 + level / 10), survival. */
    static class_3222 as(String classId, int level) {
        Game.boot();
        class_3222 player = Game.player();
        player.method_31549().field_7477 = false;
        OneTalentState.get(Game.server()).setLevel(player, level);
        ClientPlayNetworking.send(new SetRpgClassPayload(classId));
        Game.tick();
        Game.client().method_1507(null);
        return player;
    }

    /** Presses a key bound on the client; its payload reaches the server on the next tick. */
    static void press(String key) {
        ClientLoop.press(key);
        Game.tick();
        Game.tick();
    }

    static ManaAccess mana() {
        return (ManaAccess) Game.player();
    }

    /** A zombie three blocks in front of the player (who looks along +Z). */
    static class_1308 zombieAhead() {
        class_1308 zombie = class_1299.field_6051.method_5883(Game.player().method_37908());
        zombie.method_5814(0.5, 64, 3.5);
        Game.player().method_37908().method_8649(zombie);
        return zombie;
    }
}
