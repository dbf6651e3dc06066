package heritage.client.mana;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client copy of the player's mana as last synced. It is written on the client thread by the
 * ManaSyncPayload receiver and read by ManaHud.
 */
@Environment(EnvType.CLIENT)
public final class ClientManaData {
	/**
	 * Both start at 0, so ManaHud draws nothing until the first sync brings a positive maximum.
	 */
	private static float mana = 0.0f;
	private static float maxMana = 0.0f;

	private ClientManaData() {
	}

	public static void set(float mana, float maxMana) {
		ClientManaData.mana = mana;
		ClientManaData.maxMana = maxMana;
	}

	public static float getMana() {
		return mana;
	}

	public static float getMaxMana() {
		return maxMana;
	}
}
