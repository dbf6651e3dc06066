// Part of the stand-in host (package standin): the data packs on the class path. Every
// data/<namespace>/<directory>/<path>.json is found as the game finds the files of its data packs
// (the mod's resources and the stand-in's own), so registries, tags, loot tables and advancements
// are read from them.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.class_2960;

public final class DataPack {
    /** One file: its id (namespace:path without ".json") and its contents. */
    public record Entry(class_2960 id, JsonElement json) {
    }

    /** Resource path ("data/ns/dir/path.json") to the contents of every copy on the class path. */
    private static Map<String, List<String>> files;

    private DataPack() {
    }

    /** Every data/<ns>/<directory>/**.json, all copies, in class path order. */
    public static List<Entry> list(String directory) {
        List<Entry> out = new ArrayList<>();
        String dir = "/" + directory + "/";
        for (Map.Entry<String, List<String>> f : files().entrySet()) {
            String path = f.getKey();
            if (!path.endsWith(".json")) continue;
            int nsEnd = path.indexOf('/', 5);
            if (nsEnd < 0 || !path.startsWith(dir, nsEnd)) continue;
            String ns = path.substring(5, nsEnd);
            String rest = path.substring(nsEnd + dir.length(), path.length() - 5);
            // Every copy of a file becomes its own Entry here, while the game keeps one file per
            // id for registry entries, loot tables and advancements and merges copies only for
            // tags.
            for (String text : f.getValue()) out.add(new Entry(class_2960.method_60655(ns, rest), JsonParser.parseString(text)));
        }
        return out;
    }

    /** The first data/<ns>/<directory>/<path>.json on the class path, or null. */
    public static JsonElement read(String directory, class_2960 id) {
        List<String> copies = files().get("data/" + id.method_12836() + "/" + directory + "/" + id.method_12832() + ".json");
        return copies == null || copies.isEmpty() ? null : JsonParser.parseString(copies.get(0));
    }

    private static synchronized Map<String, List<String>> files() {
        // The map is built on the first call and then kept for the life of the JVM, so files
        // changed later are never seen, unlike the game, which rereads its data packs on reload.
        if (files == null) {
            Map<String, List<String>> map = new LinkedHashMap<>();
            try {
                ClassLoader loader = DataPack.class.getClassLoader();
                List<URL> roots = new ArrayList<>();
                for (Enumeration<URL> e = loader.getResources("data"); e.hasMoreElements(); ) roots.add(e.nextElement());
                for (URL root : roots) {
                    if (root.getProtocol().equals("file")) {
                        Path dir = Paths.get(root.toURI());
                        Path base = dir.getParent();
                        try (Stream<Path> walk = Files.walk(dir)) {
                            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile).sorted()::iterator) {
                                String rel = base.relativize(p).toString().replace('\\', '/');
                                map.computeIfAbsent(rel, k -> new ArrayList<>()).add(Files.readString(p, StandardCharsets.UTF_8));
                            }
                        }
                    } else if (root.getProtocol().equals("jar")) {
                        JarURLConnection connection = (JarURLConnection) root.openConnection();
                        connection.setUseCaches(false);
                        try (JarFile jar = connection.getJarFile()) {
                            for (JarEntry entry : Collections.list(jar.entries())) {
                                if (entry.isDirectory() || !entry.getName().startsWith("data/")) continue;
                                try (InputStream in = jar.getInputStream(entry)) {
                                    map.computeIfAbsent(entry.getName(), k -> new ArrayList<>())
                                            .add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("cannot read the data packs on the class path", e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            files = map;
        }
        return files;
    }
}
