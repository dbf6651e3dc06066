package heritage.rpgjobs;

import heritage.mana.ManaAccess;
import heritage.rpg.RpgData;
import heritage.rpg.data.PlayerRpgData;
import heritage.rpg.net.SetRpgClassPayload;
import heritage.talents.one.OneTalentState;

import java.util.ArrayList;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1564;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_1268;
import standin.ClientLoop;
import standin.Game;

/** Shared setup of the RPG job tests: one player, as the game leaves it after the steps named. */
final class RpgJobs {
    static final String KEY_Y = "key.heritage.valkyrie_cone_slash";
    static final String KEY_U = "key.heritage.valkyrie_blessing";

    private RpgJobs() {}

    /**
     * A player of this class (chosen as the class screen sends it) with talent level for the stars
     * asked, skill ranks, no Aghanim upgrades, no cooldowns, full health and mana, empty hands, and
     * no other entity in the world. blueMana invests the class talent nodes that raise max mana.
     */
    static class_3222 player(String classId, int stars, int rank, boolean blueMana) {
        Game.boot();
        class_3222 p = Game.player();
        p.method_31549().field_7477 = false;
        OneTalentState talents = OneTalentState.get(Game.server());
        talents.resetNodes(p);
        if (blueMana) {
            // 14 invested blue points: max mana 15 + 14 × 1.1 = 30.4.
            for (int node : new int[] {27, 30, 31}) talents.setNodeLevel(p, node, 3);
            for (int node : new int[] {28, 29, 33, 34, 35}) talents.setNodeLevel(p, node, 1);
        }
        talents.setLevel(p, (stars - 1) * 10);
        PlayerRpgData d = RpgData.get(p);
        d.setAghanimShardConsumed(false);
        d.setAghanimScepterConsumed(false);
        d.setCounterUpgradeUnlocked(false);
        d.setConeSlashUpgradeUnlocked(false);
        d.setExorcistShardUnlocked(false);
        d.setExorcistScepterUnlocked(false);
        for (String id : new ArrayList<>(d.getAllCooldowns().keySet())) d.setCooldown(id, 0);
        for (int slot = 1; slot <= 4; slot++) d.setSlotRank(slot, rank);
        for (class_1297 e : new ArrayList<>(p.method_37908().entities)) {
            if (e != p) e.method_31472();
        }
        p.method_6012();
        p.setStack(class_1268.field_5808, class_1799.field_8037);
        p.setStack(class_1268.field_5810, class_1799.field_8037);
        p.method_5814(0.5, class_1937.GROUND_Y, 0.5);
        p.method_36456(0.0F);
        p.method_36457(0.0F);
        ClientPlayNetworking.send(new SetRpgClassPayload(classId));
        ticks(25);
        // The class screen a new player sees, and the window it leads to, are closed.
        Game.client().method_1507(null);
        p.method_6033(p.method_6063());
        refill();
        return p;
    }

    /** A mob of this type standing still (no AI, as a training dummy) at (x, ground, z). */
    static <T extends class_1309> T spawn(class_1299<T> type, double x, double z) {
        T mob = type.method_5883(Game.player().method_37908());
        if (mob instanceof class_1308 ai) ai.method_5977(true);
        mob.method_5814(x, class_1937.GROUND_Y, z);
        Game.player().method_37908().method_8649(mob);
        return mob;
    }

    /**
     * A training dummy: an evoker without AI (it neither burns in daylight nor fights back),
     * left standing for a second so that the mob scaling of the progressed player has reached it.
     */
    static class_1564 dummy(double x, double z) {
        class_1564 mob = spawn(class_1299.field_6090, x, z);
        ticks(20);
        return mob;
    }

    /** The player presses a key and the game runs on until the server has handled it. */
    static void press(String key) {
        ClientLoop.press(key);
        ticks(2);
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) Game.tick();
    }

    /** Mana back to full, as if the player had waited for it. */
    static void refill() {
        ManaAccess mana = (ManaAccess) Game.player();
        mana.heritage$setMana(mana.heritage$getMaxMana());
    }

    static float mana() {
        return ((ManaAccess) Game.player()).heritage$getMana();
    }

    static int cooldown(String abilityId) {
        return RpgData.get(Game.player()).getCooldown(abilityId);
    }

    /** The player holds a stack in the main hand. */
    static void hold(class_1799 stack) {
        Game.player().setStack(class_1268.field_5808, stack);
    }

    /** Lets a hit land again at once (the target's invulnerability ticks after a hit). */
    static void unguard(class_1309 e) {
        ((heritage.mixin.EntityDamageCooldownAccessor) e).heritage$setTimeUntilRegen(0);
    }
}
