// Stand-in for Minecraft's KeyBinding (class_304), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A key binding: each press of its key while no screen is open is counted, and method_1436
 * (wasPressed) reports true once per counted press.
 */
public class class_304 {
    private static final Map<String, class_304> KEYS_BY_ID = new LinkedHashMap<>();

    private final String translationKey;
    private final class_3675.class_307 type;
    private final int code;
    private final String category;
    private int timesPressed;
    private boolean pressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.type = type;
        this.code = code;
        this.category = category;
        KEYS_BY_ID.put(translationKey, this);
    }

    /** wasPressed: true once for each press not yet taken. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public String getCategory() {
        return category;
    }

    public class_3675.class_307 getType() {
        return type;
    }

    /** The GLFW key code the binding is bound to. */
    public int getCode() {
        return code;
    }

    public boolean isPressed() {
        return pressed;
    }

    /** The key of this binding went down (onKeyPressed). */
    public void onPressed() {
        pressed = true;
        timesPressed++;
    }

    /** The key of this binding went up. */
    public void onReleased() {
        pressed = false;
    }

    /** Drops queued presses and releases every key, as opening a screen does (unpressAll). */
    public static void unpressAll() {
        for (class_304 key : KEYS_BY_ID.values()) {
            key.timesPressed = 0;
            key.pressed = false;
        }
    }

    /** The binding with this translation key, or null. */
    public static class_304 byId(String translationKey) {
        return KEYS_BY_ID.get(translationKey);
    }

    public static Collection<class_304> all() {
        return Collections.unmodifiableCollection(KEYS_BY_ID.values());
    }

    @Override
    public String toString() {
        return translationKey;
    }
}
