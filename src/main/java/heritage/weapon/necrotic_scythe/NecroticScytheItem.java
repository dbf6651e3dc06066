/*
 * Defines the scythe item. The constructor fixes stack size, durability and attribute modifiers.
 * The hit and mining overrides stop those callbacks from reaching the superclass. The inventory
 * tick drives NecroticScythePassive while the stack is in the main hand. The tooltip adds the cult
 * line only for stacks that NecroticScytheCultHelper reports as upgraded.
 */
package heritage.weapon.necrotic_scythe;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9300;
import net.minecraft.class_9334;

public class NecroticScytheItem extends class_1829 {
	private static final class_2960 DAMAGE_ID = class_2960.method_60655("heritage", "necrotic_scythe_damage");
	private static final class_2960 SPEED_ID = class_2960.method_60655("heritage", "necrotic_scythe_speed");

	/**
	 * Stacks are limited to one and durability is set to 2031. The two additive modifiers add 13
	 * to attack damage and -2.9 to attack speed, so against the player's base speed of 4.0 the
	 * scythe swings about 1.1 times per second.
	 */
	public NecroticScytheItem(class_1792.class_1793 settings) {
		super(
				class_1834.field_22033,
				settings
						.method_7889(1)
						.method_7895(2031)
						.method_57349(class_9334.field_49630, new class_9300(false))
						.method_57349(
								class_9334.field_49636,
								class_9285.method_57480()
										.method_57487(
												class_5134.field_23721,
												new class_1322(
														DAMAGE_ID,
														13.0D,
														class_1322.class_1323.field_6328
												),
												class_9274.field_49217
										)
										.method_57487(
												class_5134.field_23723,
												new class_1322(
														SPEED_ID,
														-2.9D,
														class_1322.class_1323.field_6328
												),
												class_9274.field_49217
										)
										.method_57486()
										.method_58423(false)
						)
		);
	}

	@Override
	public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
		return true;
	}

	@Override
	public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) {
		return true;
	}

	@Override
	public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
		// Runs only on the server, and only for the stack that is the player's main-hand stack,
		// compared by identity. The passive itself limits the aura to every twentieth tick.
		if (world.field_9236) return;
		if (!(entity instanceof class_1657 player)) return;
		if (player.method_6047() != stack) return;
		NecroticScythePassive.tick(player);
	}

    @Override
    public boolean method_7870(class_1799 stack) {
        return true;
    }

	@Override
	public int method_7837() {
		return 15;
	}

	@Override
	public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
		// Lines are added in this order: superclass lines, the cult line (upgraded stacks only),
		// the legendary line, a blank line, then the two stat lines.
		super.method_7851(stack, context, tooltip, type);
		if (NecroticScytheCultHelper.hasCultUpgrade(stack)) {
			tooltip.add(class_2561.method_43471("tooltip.heritage.necrotic_scythe.cult_upgrade")
					.method_27692(class_124.field_1064));
		}
		tooltip.add(class_2561.method_43471("tooltip.heritage.necrotic_scythe.legendary")
				.method_27695(class_124.field_1065, class_124.field_1067));
		tooltip.add(class_2561.method_43473());
		tooltip.add(class_2561.method_43471("tooltip.heritage.necrotic_scythe.stat_damage").method_27692(class_124.field_1078));
		tooltip.add(class_2561.method_43471("tooltip.heritage.necrotic_scythe.stat_speed").method_27692(class_124.field_1078));
	}
}
