// Stand-in for Minecraft's BoneMealItem (class_1752), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_1752 extends class_1792 {
    public class_1752(class_1792.class_1793 settings) {
        super(settings);
    }

    /** useOnBlock: fertilizes the block used on, when it takes bone meal. */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        if (method_7720(context.method_8041(), world, context.method_8037())) {
            return world.field_9236 ? class_1269.field_5812 : class_1269.field_21466;
        }
        return class_1269.field_5811;
    }

    /**
     * useOnFertilizable: a block that can take bone meal takes it (on the server it may grow and
     * the stack loses one); true when it took it.
     */
    public static boolean method_7720(class_1799 stack, class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        if (state.method_26204() instanceof class_2256 fertilizable && fertilizable.method_9651(world, pos, state)) {
            if (world instanceof class_3218 serverWorld) {
                if (fertilizable.method_9650(world, world.field_9229, pos, state)) {
                    fertilizable.method_9652(serverWorld, world.field_9229, pos, state);
                }
                stack.method_7934(1);
            }
            return true;
        }
        return false;
    }
}
