// Part of the stand-in host (package standin): the English language, read from every
// assets/heritage/lang/en_us.json on the class path as the game reads resource packs, plus the
// English of the few vanilla keys the stand-in's own tooltip lines use (attribute lines and
// the attribute names).
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import com.google.gson.JsonParser;

public final class Language {
    private static final String PATH = "assets/heritage/lang/en_us.json";
    private static Map<String, String> entries;

    /** The vanilla English of the keys the stand-in's item tooltips (attribute lines) use. */
    private static final Map<String, String> VANILLA = Map.ofEntries(
            Map.entry("attribute.modifier.plus.0", "+%s %s"),
            Map.entry("attribute.modifier.plus.1", "+%s%% %s"),
            Map.entry("attribute.modifier.plus.2", "+%s%% %s"),
            Map.entry("attribute.modifier.take.0", "-%s %s"),
            Map.entry("attribute.modifier.take.1", "-%s%% %s"),
            Map.entry("attribute.modifier.take.2", "-%s%% %s"),
            Map.entry("item.modifiers.any", "When equipped:"),
            Map.entry("item.modifiers.mainhand", "When in Main Hand:"),
            Map.entry("item.modifiers.offhand", "When in Off Hand:"),
            Map.entry("item.modifiers.hand", "When held:"),
            Map.entry("item.modifiers.feet", "When on Feet:"),
            Map.entry("item.modifiers.legs", "When on Legs:"),
            Map.entry("item.modifiers.chest", "When on Body:"),
            Map.entry("item.modifiers.head", "When on Head:"),
            Map.entry("item.modifiers.armor", "When worn:"),
            Map.entry("item.modifiers.body", "When equipped:"),
            Map.entry("attribute.name.generic.max_health", "Max Health"),
            Map.entry("attribute.name.generic.follow_range", "Mob Follow Range"),
            Map.entry("attribute.name.generic.knockback_resistance", "Knockback Resistance"),
            Map.entry("attribute.name.generic.movement_speed", "Speed"),
            Map.entry("attribute.name.generic.attack_damage", "Attack Damage"),
            Map.entry("attribute.name.generic.attack_speed", "Attack Speed"),
            Map.entry("attribute.name.generic.armor", "Armor"),
            Map.entry("attribute.name.generic.armor_toughness", "Armor Toughness"),
            Map.entry("attribute.name.generic.max_absorption", "Max Absorption"));

    private Language() {}

    private static synchronized Map<String, String> entries() {
        if (entries == null) {
            Map<String, String> map = new HashMap<>();
            try {
                // Only assets/heritage/lang/en_us.json is read here, while the game merges the
                // en_us files of every namespace, so any other vanilla key not listed in VANILLA
                // comes back from translate as the key itself.
                for (URL url : Collections.list(Language.class.getClassLoader().getResources(PATH))) {
                    try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + PATH, e);
            }
            VANILLA.forEach(map::putIfAbsent);
            entries = map;
        }
        return entries;
    }

    public static boolean has(String key) {
        return entries().containsKey(key);
    }

    /** The translation with its %s / %1$s arguments filled in; the key itself when missing. */
    public static String translate(String key, Object... args) {
        String pattern = entries().get(key);
        if (pattern == null) return key;
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
