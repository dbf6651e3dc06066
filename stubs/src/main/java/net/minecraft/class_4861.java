// Stand-in for Minecraft's ForgingScreenHandler (class_4861), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * A two-input, one-output work screen (the anvil's base): a change to the inputs recomputes the
 * output; taking the output runs onTakeOutput.
 */
public abstract class class_4861 extends class_1703 {
    protected final class_1263 input = new class_1277(2) {
        @Override
        public void method_5431() {
            class_4861.this.method_7609(this);
        }
    };
    protected final class_1263 output = new class_1277(1);
    protected final class_3914 context;
    protected final class_1657 player;

    public class_4861(class_3917<?> type, int syncId, class_1661 playerInventory, class_3914 context) {
        super(type, syncId);
        this.context = context;
        this.player = playerInventory.field_7546;
        this.method_7621(new class_1735(input, 0, 27, 47));
        this.method_7621(new class_1735(input, 1, 76, 47));
        this.method_7621(new class_1735(output, 0, 134, 47));
        this.addPlayerSlots(playerInventory);
    }

    /** onTakeOutput */
    protected abstract void method_24923(class_1657 player, class_1799 stack);

    /** canTakeOutput: whether the player may take the output now. */
    protected abstract boolean canTakeOutput(class_1657 player, boolean present);

    /** updateResult: computes the output from the inputs. */
    public abstract void updateResult();

    @Override
    public void method_7609(class_1263 inventory) {
        super.method_7609(inventory);
        if (inventory == this.input) updateResult();
    }

    /**
     * What a click on the output slot does: when the output may be taken, it is handed to the
     * player's inventory (or dropped) and onTakeOutput runs. Returns the stack taken.
     */
    public class_1799 takeOutput(class_1657 player) {
        class_1799 stack = output.method_5438(0);
        if (stack.method_7960() || !canTakeOutput(player, true)) return class_1799.field_8037;
        output.method_5447(0, class_1799.field_8037);
        method_24923(player, stack);
        if (!player.method_31548().method_7394(stack.method_7972())) player.method_7328(stack, false);
        return stack;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
