/*
 * Applies periodic aura damage around a player and is called from the scythe's inventory tick.
 * Every 20 ticks of the player's age, living entities in a box around the player take 15% of the
 * player's sharpness-adjusted attack.
 */
package heritage.weapon.necrotic_scythe;

import heritage.enchant.HeritageEnchantmentEffects;
import heritage.util.FriendlyFireUtil;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_5134;

public class NecroticScythePassive {
	private static final float PASSIVE_RATIO = 0.15f;

	public static void tick(class_1657 player) {
		// Aura pulses once per second
		if (player.field_6012 % 20 != 0) return;

		class_1937 world = player.method_37908();
		double radius = 4.0;

		// The box is the player's bounding box grown by 4 on every side, so its corners reach
		// farther than 4 blocks.
		List<class_1297> entities = world.method_8333(
				player,
				player.method_5829().method_1014(radius),
				entity -> entity instanceof class_1309
		);

		float scytheDamage = HeritageEnchantmentEffects.applyModMeleeSharpnessToBase(player.method_6047(), (float) player.method_45325(class_5134.field_23721));
		// Example: an attack of 14 gives 2.1 per pulse. A zero or negative attack skips the loop
		// entirely.
		float auraDamage = Math.max(0.0f, scytheDamage * PASSIVE_RATIO);
		if (auraDamage <= 0.0f) return;

		for (class_1297 e : entities) {
			class_1309 target = (class_1309) e;
			if (target == player) continue;
			if (!target.method_5805()) continue;
			// The teammate relation is checked in both directions before the friendly-fire rule.
			if (target.method_5722(player) || player.method_5722(target)) continue;
			if (FriendlyFireUtil.isProtected(player, target)) continue;

			target.method_5643(world.method_48963().method_48831(), auraDamage);
		}
	}
}
