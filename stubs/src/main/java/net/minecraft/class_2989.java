// Stand-in for Minecraft's ServerAdvancementLoader (class_2989), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class class_2989 {
    private final Map<class_2960, Optional<class_8779>> loaded = new HashMap<>();

    /** get: the advancement read from data/<namespace>/advancement/<path>.json, or null. */
    public class_8779 method_12896(class_2960 id) {
        // Reads from the classpath on first request, caching misses too; the game loads all
        // advancements from data packs on reload.
        return loaded.computeIfAbsent(id, class_2989::read).orElse(null);
    }

    private static Optional<class_8779> read(class_2960 id) {
        String path = "data/" + id.method_12836() + "/advancement/" + id.method_12832() + ".json";
        try (InputStream in = class_2989.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return Optional.of(new class_8779(id, json.getAsJsonObject("criteria").keySet()));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }
}
