// Stand-in for Minecraft's PlayerScreenHandler (class_1723), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * The player's own inventory screen, open whenever no other screen is (sync id 0): here just the
 * slots of the player's main inventory and hotbar.
 */
public class class_1723 extends class_1703 {
    public class_1723(class_1661 inventory, boolean onServer, class_1657 owner) {
        super(null, 0);
        this.addPlayerSlots(inventory);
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
