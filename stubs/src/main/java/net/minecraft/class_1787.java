// Stand-in for Minecraft's FishingRodItem (class_1787), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * The fishing rod: use casts a bobber when the player has none out, else reels it in, the rod
 * wearing by what the bobber's use returns.
 */
public class class_1787 extends class_1792 {
    public class_1787(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (user.fishHook != null) {
            if (!world.field_9236) {
                int damage = user.fishHook.method_6957(stack);
                stack.method_7970(damage, user, hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
            }
        } else if (!world.field_9236) {
            world.method_8649(new class_1536(user, world));
        }
        return class_1271.method_29237(stack, world.field_9236);
    }
}
