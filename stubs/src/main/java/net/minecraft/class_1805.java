// Stand-in for Minecraft's MilkBucketItem (class_1805), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_1805 extends class_1792 {
    public class_1805(class_1792.class_1793 settings) {
        super(settings);
    }

    /** finishUsing: drinking empties the bucket and, on the server, clears every status effect. */
    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        stack.method_57008(1, user);
        if (!world.field_9236) {
            user.method_6012();
        }
        return stack.method_7960() ? new class_1799(class_1802.field_8550) : stack;
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        return 32;
    }

    /** use: starts drinking. */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        user.method_6019(hand);
        return class_1271.method_22428(user.method_5998(hand));
    }
}
