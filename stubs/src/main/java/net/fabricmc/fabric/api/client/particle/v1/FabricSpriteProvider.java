// Stand-in for Fabric API's FabricSpriteProvider, for running this mod outside the game; not Fabric's code.
package net.fabricmc.fabric.api.client.particle.v1;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonParser;

import net.minecraft.class_2960;
import net.minecraft.class_4002;

/** The sprites of one particle type (no atlas is loaded: it knows the type's id and its definition). */
public interface FabricSpriteProvider extends class_4002 {
    class_2960 particleId();

    /**
     * The sprite textures that assets/<ns>/particles/<path>.json names; without that definition a
     * sprite particle fails, as in the game.
     */
    default List<class_2960> textures() {
        class_2960 id = particleId();
        String path = "assets/" + id.method_12836() + "/particles/" + id.method_12832() + ".json";
        try (InputStream in = FabricSpriteProvider.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing texture list for particle " + id);
            List<class_2960> textures = new ArrayList<>();
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonArray("textures").forEach(t -> textures.add(class_2960.parse(t.getAsString())));
            return textures;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
