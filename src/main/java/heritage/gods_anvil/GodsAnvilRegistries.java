/*
 * Builds the anvil block when the class loads and, in registerAll, registers the block, its block
 * item, its block entity type and its screen handler type, all under the id heritage:gods_anvil.
 * The block entity and screen handler fields stay null until registerAll runs, so it has to run
 * before anything reads them. registerAll also adds a break guard that only creative players get
 * past.
 */
package heritage.gods_anvil;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

public final class GodsAnvilRegistries {
	private GodsAnvilRegistries() {}

	/**
	 * Copies a vanilla block's settings, then sets hardness 50 and a very high blast resistance,
	 * and gives the block no drops.
	 */
	public static final class_2248 GODS_ANVIL_BLOCK = new GodsAnvilBlock(
		FabricBlockSettings.copyOf(class_2246.field_10535).strength(50.0f, 3600000.0f).dropsNothing()
	);

	/**
	 * Public and non-final because it is assigned only inside registerAll.
	 */
	public static class_2591<GodsAnvilBlockEntity> GODS_ANVIL_BE;
	public static class_3917<GodsAnvilScreenHandler> GODS_ANVIL_SCREEN_HANDLER;

	public static void registerAll() {
		class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("heritage", "gods_anvil"), GODS_ANVIL_BLOCK);
		// The block item uses default item settings.
		class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("heritage", "gods_anvil"), new class_1747(GODS_ANVIL_BLOCK, new class_1792.class_1793()));
		GODS_ANVIL_BE = class_2378.method_10230(
			class_7923.field_41181,
			class_2960.method_60655("heritage", "gods_anvil"),
			FabricBlockEntityTypeBuilder.create(GodsAnvilBlockEntity::new, GODS_ANVIL_BLOCK).build()
		);
		GODS_ANVIL_SCREEN_HANDLER = class_2378.method_10230(
			class_7923.field_41187,
			class_2960.method_60655("heritage", "gods_anvil"),
			new class_3917<>(GodsAnvilScreenHandler::new, class_7701.field_40182)
		);

		// Only creative players may break the anvil
		PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, be) -> {
			// Returning false cancels the break; any block other than the anvil always passes
			// through.
			if (state.method_27852(GODS_ANVIL_BLOCK) && !player.method_7337()) return false;
			return true;
		});
	}
}
