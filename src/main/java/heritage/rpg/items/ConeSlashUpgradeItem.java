package heritage.rpg.items;

import heritage.rpg.RpgAdvancements;
import heritage.rpg.RpgData;
import heritage.rpg.data.PlayerRpgData;
import heritage.talents.one.OneTalentState;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

/**
 * Aghanim's Scepter: consumed once to unlock the exorcist scepter upgrade, or the cone slash upgrade
 * for any other class. Requires level star >= 6.
 */
public class ConeSlashUpgradeItem extends class_1792 {
    /** Minimum star level required to consume the scepter. */
    private static final int REQUIRED_STAR_LEVEL = 6;
    private final class_3414 useSound;

    public ConeSlashUpgradeItem(class_1792.class_1793 settings, class_3414 useSound) {
        super(settings);
        this.useSound = useSound;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.field_9236) return class_1271.method_22430(stack);
        if (!(user instanceof class_3222 sp)) return class_1271.method_22430(stack);

        int lvl = OneTalentState.get(sp.method_5682())
                .getDisplayedLevel(sp);
        // One star per ten levels, capped at 6. Only level 50 or higher reaches the required 6.
        // Level 49 gives star 5 and is refused.
        int starLevel = Math.min(6, 1 + lvl / 10);
        if (starLevel < REQUIRED_STAR_LEVEL) return class_1271.method_22430(stack);

        PlayerRpgData data = RpgData.get(sp);
        // The scepter is accepted once per player regardless of class. Consuming it later under
        // another class unlocks nothing more.
        if (data.isAghanimScepterConsumed()) return class_1271.method_22430(stack);

        // The unlocked upgrade depends on the active class.
        data.setAghanimScepterConsumed(true);
        if ("exorcist".equals(data.getClassId())) {
            data.setExorcistScepterUnlocked(true);
        } else {
            // All other classes get the cone-slash upgrade.
            data.setConeSlashUpgradeUnlocked(true);
        }
        RpgData.markDirty(sp);
        RpgData.sync(sp);
        RpgAdvancements.grantAghanimScepterActivated(sp);
        sp.method_51469().method_8396(null, sp.method_24515(), useSound, class_3419.field_15248, 3.0F, 1.0F);
        // The stack is shrunk only when field_7477 is false.
        if (!sp.method_31549().field_7477) stack.method_7934(1);
        return class_1271.method_29237(stack, true);
    }
}
