package heritage.weapon.spirit_spear;

import heritage.mana.ManaAccess;

import net.minecraft.class_1309;

/**
 * Mana burn of Spirit spear hits. Only targets that have mana (players, through ManaAccess) lose
 * any; every other target is left alone.
 */
public final class SpiritSpearManaCompat {
    private SpiritSpearManaCompat() {}

    public static void burnMana(class_1309 target, float amount) {
        // heritage$addMana clamps at 0 and syncs.
        if (target instanceof ManaAccess mana) {
            mana.heritage$addMana(-amount);
        }
    }
}
