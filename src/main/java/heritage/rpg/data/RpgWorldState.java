/*
 * Keeps a PlayerRpgData for each player UUID inside a single class_18 object and saves them as a
 * list of compounds holding "uuid" and "data". get always fetches the state under "heritage_rpg"
 * from the world looked up by class_1937.field_25179, so every caller shares one map, and it uses
 * the given world's storage only if that lookup returns null. fromNbt rebuilds each entry through
 * PlayerRpgData.fromNbt.
 */
package heritage.rpg.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

/**
 * Persistent world state for RPG: player UUID -> PlayerRpgData (ranks, cooldowns).
 */
public final class RpgWorldState extends class_18 {
    private static final String SAVE_KEY = "heritage_rpg";
    private static final String KEY_PLAYERS = "players";

    private final Map<UUID, PlayerRpgData> players = new HashMap<>();

    public PlayerRpgData getOrCreate(UUID uuid) {
        // Creates empty data on first access; this call does not call method_80 or any other
        // marking method itself.
        return players.computeIfAbsent(uuid, u -> new PlayerRpgData());
    }

    /**
     * Writes one compound per map entry, in HashMap order.
     */
    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, PlayerRpgData> e : players.entrySet()) {
            class_2487 entry = new class_2487();
            entry.method_25927("uuid", e.getKey());
            entry.method_10566("data", e.getValue().toNbt());
            list.add(entry);
        }
        nbt.method_10566(KEY_PLAYERS, list);
        return nbt;
    }

    private static RpgWorldState fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        RpgWorldState state = new RpgWorldState();
        if (nbt.method_10573(KEY_PLAYERS, 9)) {
            class_2499 list = nbt.method_10554(KEY_PLAYERS, 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 entry = list.method_10602(i);
                // An entry missing either key, or holding the wrong type, is skipped without
                // error.
                if (entry.method_10573("uuid", 11) && entry.method_10573("data", 10)) {
                    UUID uuid = entry.method_25926("uuid");
                    PlayerRpgData data = PlayerRpgData.fromNbt(entry.method_10562("data"));
                    state.players.put(uuid, data);
                }
            }
        }
        return state;
    }

    /**
     * Pairs the no-argument constructor for a new state with fromNbt for a saved one.
     */
    private static final class_18.class_8645<RpgWorldState> TYPE = new class_18.class_8645(
            RpgWorldState::new,
            RpgWorldState::fromNbt,
            null
    );

    public static RpgWorldState get(class_3218 anyWorld) {
        class_3218 overworld = anyWorld.method_8503().method_3847(class_1937.field_25179);
        // Falls back to the calling world's own storage, which keeps a separate map under the same
        // key.
        if (overworld == null) {
            return anyWorld.method_17983().method_17924(TYPE, SAVE_KEY);
        }
        return overworld.method_17983().method_17924(TYPE, SAVE_KEY);
    }
}
