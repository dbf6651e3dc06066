// Stand-in for Fabric API's KeyBindingHelper, for running this mod outside the game; not Fabric's code.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> MODDED = new ArrayList<>();

    private KeyBindingHelper() {}

    /**
     * Adds the key binding to the game's options, as Fabric does; registering the same binding
     * twice, or two bindings with the same translation key, is refused with an
     * IllegalArgumentException.
     */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        for (class_304 existing : MODDED) {
            if (existing == keyBinding) {
                throw new IllegalArgumentException("Attempted to register a key binding twice: " + keyBinding.getTranslationKey());
            }
            if (existing.getTranslationKey().equals(keyBinding.getTranslationKey())) {
                throw new IllegalArgumentException("Attempted to register two key bindings with equal ID: "
                        + keyBinding.getTranslationKey() + "!");
            }
        }
        MODDED.add(keyBinding);
        return keyBinding;
    }

    /** The key bindings registered by mods, in registration order. */
    public static List<class_304> registered() {
        return Collections.unmodifiableList(MODDED);
    }
}
