// Stand-in for Minecraft's ScreenHandler (class_1703), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * The server side of an open container screen: its slots and the ints it keeps in step with the
 * client. There is no network for screens here: sendContentUpdates records the values it would
 * send, in {@link #sentProperties}.
 */
public abstract class class_1703 {
    /** syncId */
    public final int field_7763;
    private final class_3917<?> type;
    /** slots */
    public final List<class_1735> field_7761 = new ArrayList<>();
    private final List<class_3915> properties = new ArrayList<>();
    /** What the last sendContentUpdates sent: property index to value. */
    public final List<Integer> sentProperties = new ArrayList<>();

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    /** The type this handler was made with (getType). */
    public class_3917<?> handlerType() {
        return type;
    }

    /** addSlot */
    protected class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        return slot;
    }

    /** The 27 main and 9 hotbar slots of a player's inventory, as handlers add them. */
    protected void addPlayerSlots(class_1661 playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        }
        for (int col = 0; col < 9; col++) method_7621(new class_1735(playerInventory, col, 8 + col * 18, 142));
    }

    /** addProperty */
    protected class_3915 method_17362(class_3915 property) {
        properties.add(property);
        return property;
    }

    /** The properties in the order they were added (what a client reads by index). */
    public List<class_3915> properties() {
        return properties;
    }

    /** onButtonClick: a button of the screen was pressed; nothing by default. */
    public boolean method_7604(class_1657 player, int id) {
        return false;
    }

    /** onContentChanged */
    public void method_7609(class_1263 inventory) {
        method_7623();
    }

    /** getSlot */
    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    /** sendContentUpdates: sends every property whose value changed. */
    public void method_7623() {
        while (sentProperties.size() < properties.size()) sentProperties.add(0);
        for (int i = 0; i < properties.size(); i++) {
            class_3915 property = properties.get(i);
            if (property.method_17408()) sentProperties.set(i, property.method_17407());
        }
    }

    /** canUse: whether the player may keep the screen open. */
    public abstract boolean method_7597(class_1657 player);

    /** quickMove: a shift-click on a slot. */
    public abstract class_1799 method_7601(class_1657 player, int slot);

    /** canUse: the block at the context's position is still the given block and the player within 8 blocks of it. */
    protected static boolean method_17695(class_3914 context, class_1657 player, class_2248 block) {
        return context.apply((world, pos) -> world.method_8320(pos).method_27852(block)
                && player.method_19538().method_1025(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5)) <= 64.0)
                .orElse(true);
    }
}
