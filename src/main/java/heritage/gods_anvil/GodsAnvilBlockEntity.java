/*
 * Block entity behind the Gods Anvil menu. createMenu hands the screen handler a context holding
 * this entity's world and position, which that handler uses both to check that the player can
 * still reach the block and to run its crafting.
 */
package heritage.gods_anvil;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3908;
import net.minecraft.class_3914;

/**
 * Holds nothing: it only names the Gods Anvil menu and opens a GodsAnvilScreenHandler bound to
 * this block's position.
 */
public class GodsAnvilBlockEntity extends class_2586 implements class_3908 {

	public GodsAnvilBlockEntity(class_2338 pos, class_2680 state) {
		super(GodsAnvilRegistries.GODS_ANVIL_BE, pos, state);
	}

	@Override
	public class_2561 method_5476() {
		// Translation key for the menu title.
		return class_2561.method_43471("block.heritage.gods_anvil");
	}

	@Override
	public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
		// A context built from the real world and position is what lets a button click craft; the
		// two-argument handler constructor uses an empty context instead.
		return new GodsAnvilScreenHandler(syncId, playerInventory, class_3914.method_17392(this.method_10997(), this.method_11016()));
	}
}
