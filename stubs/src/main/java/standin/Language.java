// Part of the stand-in host (package standin): the English language, read from every
// assets/heritage/lang/en_us.json on the class path as the game reads resource packs.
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

    private Language() {}

    private static synchronized Map<String, String> entries() {
        if (entries == null) {
            Map<String, String> map = new HashMap<>();
            try {
                for (URL url : Collections.list(Language.class.getClassLoader().getResources(PATH))) {
                    try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + PATH, e);
            }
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
