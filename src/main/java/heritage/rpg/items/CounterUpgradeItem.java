/*
 * Sets the counter flag through RpgData, with no star-level or class check and no change to the
 * shard-consumed flag. If the flag is already set, it returns method_22431 and uses nothing.
 */
package heritage.rpg.items;

import heritage.rpg.RpgData;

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
 * Consumed once to unlock the counter upgrade. No class restriction.
 */
public class CounterUpgradeItem extends class_1792 {
    private final class_3414 useSound;

    public CounterUpgradeItem(class_1792.class_1793 settings, class_3414 useSound) {
        super(settings);
        this.useSound = useSound;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.field_9236) return class_1271.method_29237(stack, true);
        if (!(user instanceof class_3222 sp)) return class_1271.method_29237(stack, true);

        if (RpgData.isCounterUpgradeUnlocked(sp)) return class_1271.method_22431(stack);
        RpgData.setCounterUpgradeUnlocked(sp, true);
        RpgData.sync(sp);
        sp.method_51469().method_8396(null, sp.method_24515(), useSound, class_3419.field_15248, 2.0F, 1.0F);
        // Removes one item unless field_7477 is set.
        if (!sp.method_31549().field_7477) stack.method_7934(1);
        return class_1271.method_29237(stack, true);
    }
}
