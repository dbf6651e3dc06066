/*
 * Opens the anvil's menu when a player uses the block, backed by a GodsAnvilBlockEntity that the
 * block creates for its position. On the server it first grants the anvil-found advancement to
 * server-side players, then opens the screen with the block entity as the screen factory. On the
 * client it returns straight away.
 */
package heritage.gods_anvil;

import com.mojang.serialization.MapCodec;

import heritage.rpg.RpgAdvancements;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class GodsAnvilBlock extends class_2237 {
	public static final MapCodec<GodsAnvilBlock> CODEC = method_54094(GodsAnvilBlock::new);

	public GodsAnvilBlock(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	protected MapCodec<? extends class_2237> method_53969() {
		return CODEC;
	}

	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new GodsAnvilBlockEntity(pos, state);
	}

	/**
	 * BlockWithEntity otherwise renders as invisible, so the model render type is returned to make
	 * the block visible.
	 */
	@Override
	public class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	@Override
	public class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
		// The client side stops here, so the advancement grant and the screen opening happen only
		// on the server.
		if (world.field_9236) return class_1269.field_5812;
		class_2586 be = world.method_8321(pos);
		if (be instanceof GodsAnvilBlockEntity anvil) {
			// Only server player instances can receive the advancement; any other player type
			// still gets the menu.
			if (player instanceof class_3222 serverPlayer) {
				RpgAdvancements.grantGodsAnvilFound(serverPlayer);
			}
			player.method_17355(anvil);
		}
		return class_1269.field_21466;
	}
}
