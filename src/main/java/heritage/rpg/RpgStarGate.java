package heritage.rpg;

import heritage.talents.one.OneTalentState;

import net.minecraft.class_3222;

/**
 * Доступ к способностям по уровню из OneTalentState.
 */
public final class RpgStarGate {

    private RpgStarGate() {}

    /** Уровень звания из OneTalentState (0 без сервера). */
    public static int getLevel(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return 0;
        }
        return OneTalentState.get(player.method_5682()).getDisplayedLevel(player);
    }

    /** Количество звёзд (1-6). 1 ★ = 0-9 lvl, 2 ★ = 10-19 lvl, ... 6 ★ = 50+ lvl. */
    public static int getStarLevel(class_3222 player) {
        int lvl = getLevel(player);
        // Integer division: level 25 gives 1 + 2 = 3 stars, and level 57 gives min(6, 6) = 6.
        // Without a server the level is 0, which is 1 star.
        return Math.min(6, 1 + (lvl / 10));
    }

    /** Есть ли у игрока не меньше needStars звёзд. */
    public static boolean hasStars(class_3222 player, int needStars) {
        return getStarLevel(player) >= needStars;
    }
}
