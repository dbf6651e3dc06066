// Stand-in for Minecraft's PersistentStateManager (class_26), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * A world's persistent states by name. save writes every dirty state's NBT to the world's save
 * ("data/<name>.dat" kept in memory as {"data": ..., "DataVersion": ...}); a state not loaded yet
 * is read from there, as the game reads its saved files.
 */
public class class_26 {
    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_2487> saved = new HashMap<>();

    /** getOrCreate */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            class_2487 file = saved.get(id);
            state = file != null
                    ? type.deserializer().apply(file.method_10562("data"), standin.DynamicRegistries.get())
                    : type.constructor().get();
            loaded.put(id, state);
        }
        return (T) state;
    }

    /** save: writes every dirty state and clears its dirty flag. */
    public void method_125() {
        loaded.forEach((id, state) -> {
            if (!state.method_79()) return;
            class_2487 file = new class_2487();
            file.method_10566("data", state.method_75(new class_2487(), standin.DynamicRegistries.get()));
            file.method_10569("DataVersion", 3955);
            saved.put(id, file);
            state.method_78(false);
        });
    }

    /** Forgets the loaded states, as a restart does; the next getOrCreate reads what was saved (the stand-in's helper). */
    public void unloadAll() {
        loaded.clear();
    }

    /** The saved file of a state, or null (the stand-in's reader). */
    public class_2487 savedFile(String id) {
        return saved.get(id);
    }
}
