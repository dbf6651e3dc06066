// Stand-in for Minecraft's SimpleRegistry (class_2370), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonElement;

import standin.DataPack;

/**
 * A registry: entries by raw id, id and value, and tags. Tag contents come from the data packs on
 * the class path (data/<ns>/tags/<registry>/<tag>.json, "#ns:tag" naming another tag) plus the
 * vanilla contents the stand-in puts in with {@link #tag}.
 */
public class class_2370<T> implements class_7922<T>, class_7225.class_7226<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final List<class_6880.class_6883<T>> byRawId = new ArrayList<>();
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
    /** Tag values by tag id: entry ids ("ns:path") and other tags ("#ns:path"). */
    private final Map<class_2960, Set<String>> tags = new HashMap<>();
    private boolean dataTagsRead;

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    class_6880.class_6883<T> add(class_2960 id, T value) {
        // No duplicate value is rejected here, since a second registration just overwrites that
        // value's entry, and nothing freezes the registry, whereas Minecraft's registry throws on
        // a duplicate value and on adding after freezing.
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.method_29177());
        class_6880.class_6883<T> ref = new class_6880.class_6883<>(class_5321.method_29179((class_5321<class_2378<T>>) key, id), value);
        byRawId.add(ref);
        byId.put(id, ref);
        byValue.put(value, ref);
        return ref;
    }

    /** Puts ids into a tag, as a data pack's tag file does. */
    public void tag(class_2960 tag, Set<class_2960> ids) {
        Set<String> values = tags.computeIfAbsent(tag, t -> new LinkedHashSet<>());
        for (class_2960 id : ids) values.add(id.toString());
    }

    /** Puts raw tag values ("ns:id" or "#ns:tag") into a tag. */
    public void tagValues(class_2960 tag, List<String> values) {
        tags.computeIfAbsent(tag, t -> new LinkedHashSet<>()).addAll(values);
    }

    private Map<class_2960, Set<String>> tags() {
        if (!dataTagsRead) {
            // Data pack tag files are read only once, on the first tag lookup, and added to what
            // tag() put in before; a file with replace true drops those values first, while
            // Minecraft instead reloads tags with each data reload.
            dataTagsRead = true;
            for (DataPack.Entry file : DataPack.list("tags/" + key.method_29177().method_12832())) {
                List<String> values = new ArrayList<>();
                for (JsonElement v : file.json().getAsJsonObject().getAsJsonArray("values")) {
                    values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
                }
                if (file.json().getAsJsonObject().has("replace") && file.json().getAsJsonObject().get("replace").getAsBoolean()) {
                    tags.remove(file.id());
                }
                tagValues(file.id(), values);
            }
        }
        return tags;
    }

    /** The ids in a tag, with the tags it names resolved; null when no such tag exists. */
    public Set<class_2960> tagMembers(class_2960 tag) {
        if (!tags().containsKey(tag)) return null;
        Set<class_2960> out = new LinkedHashSet<>();
        collect(tag, out, new HashSet<>());
        return out;
    }

    private void collect(class_2960 tag, Set<class_2960> out, Set<class_2960> seen) {
        if (!seen.add(tag)) return;
        for (String v : tags().getOrDefault(tag, Set.of())) {
            if (v.startsWith("#")) collect(class_2960.parse(v.substring(1)), out, seen);
            else out.add(class_2960.parse(v));
        }
    }

    /** Whether a tag holds an id (the stand-in's tag lookup). */
    public boolean isIn(class_2960 tag, class_2960 id) {
        Set<class_2960> members = tagMembers(tag);
        return members != null && members.contains(id);
    }

    @Override
    public class_5321<? extends class_2378<T>> method_30517() {
        return key;
    }

    @Override
    public Stream<T> method_10220() {
        return byRawId.stream().map(class_6880.class_6883::comp_349);
    }

    @Override
    public class_2960 method_10221(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        return ref == null ? null : ref.method_40237().method_29177();
    }

    @Override
    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> ref = byId.get(id);
        return ref == null ? null : ref.comp_349();
    }

    @Override
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key) {
        return Optional.ofNullable(byId.get(key.method_29177()));
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_40265(int rawId) {
        return rawId >= 0 && rawId < byRawId.size() ? Optional.of(byRawId.get(rawId)) : Optional.empty();
    }

    @Override
    public Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag) {
        Set<class_2960> ids = tagMembers(tag.comp_327());
        if (ids == null) return Optional.empty();
        List<class_6880<T>> entries = new ArrayList<>();
        // Ids that are not registered are dropped silently, whatever the entry's required flag,
        // where Minecraft reports the tag's missing references and does not load it.
        for (class_2960 id : ids) if (byId.containsKey(id)) entries.add(byId.get(id));
        return Optional.of(new class_6885.class_6888<>(tag, entries));
    }

    @Override
    public class_6880.class_6883<T> method_40290(class_5321<T> key) {
        return method_40264(key).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key + ": " + key));
    }

    /** getOrThrow, as this registry's wrapper answers it. */
    @Override
    public class_6880.class_6883<T> method_46747(class_5321<T> key) {
        return method_40264(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
    }

    @Override
    public class_2359<class_6880<T>> method_40295() {
        class_2370<T> self = this;
        return new class_2359<>() {
            @Override
            public class_6880<T> method_10200(int index) {
                return self.method_40265(index).orElse(null);
            }

            @Override
            public int method_10206(class_6880<T> entry) {
                return byRawId.indexOf(entry);
            }

            @Override
            public Iterator<class_6880<T>> iterator() {
                return new ArrayList<class_6880<T>>(byRawId).iterator();
            }
        };
    }

    @Override
    public class_6880<T> method_47983(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        if (ref == null) throw new IllegalArgumentException("Trying to access unbound value '" + value + "' from registry " + key);
        return ref;
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_55841(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public T method_10200(int index) {
        return index >= 0 && index < byRawId.size() ? byRawId.get(index).comp_349() : null;
    }

    @Override
    public int method_10206(T value) {
        return byRawId.indexOf(byValue.get(value));
    }

    @Override
    public Iterator<T> iterator() {
        return method_10220().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.method_29177() + " (" + byRawId.size() + ")]";
    }
}
