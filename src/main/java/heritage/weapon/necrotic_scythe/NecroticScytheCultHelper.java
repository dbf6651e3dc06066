/*
 * Detects and applies the scythe's cult upgrade through a text component on the stack.
 * hasCultUpgrade compares that text's plain string against known names. applyCultUpgrade writes
 * the styled translatable name and sets a boolean component to true.
 */
package heritage.weapon.necrotic_scythe;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_9334;

public final class NecroticScytheCultHelper {
	private NecroticScytheCultHelper() {}

	private static final String CULT_NAME_KEY = "item.heritage.necrotic_scythe.cult_name";
	private static final String LEGACY_CULT_NAME_RU = "§7§lНекротическая коса";
	private static final String LEGACY_CULT_NAME_EN = "§7§lNecrotic Scythe";

	public static boolean hasCultUpgrade(class_1799 stack) {
		if (stack == null || stack.method_7960()) return false;
		class_2561 name = stack.method_57824(class_9334.field_49631);
		if (name == null) return false;
		String value = name.getString();
		// A match on either legacy literal counts, as does a match on the string of the styled
		// translatable cult name. A stack that is null, empty or lacks the component was already
		// rejected above.
		return LEGACY_CULT_NAME_RU.equals(value)
				|| LEGACY_CULT_NAME_EN.equals(value)
				|| class_2561.method_43471(CULT_NAME_KEY)
						.method_27695(class_124.field_1080, class_124.field_1067)
						.getString()
						.equals(value);
	}

	/**
	 * Changes the given stack and returns that same stack. A null or empty stack comes back
	 * unchanged.
	 */
	public static class_1799 applyCultUpgrade(class_1799 stack) {
		if (stack == null || stack.method_7960()) return stack;
		stack.method_57379(class_9334.field_49631, class_2561.method_43471(CULT_NAME_KEY).method_27695(class_124.field_1080, class_124.field_1067));
		stack.method_57379(class_9334.field_49641, true);
		return stack;
	}
}
