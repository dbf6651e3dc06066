// Stand-in for Minecraft's EntityTypeTags (class_3483), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public interface class_3483 {
    /** SENSITIVE_TO_SMITE */
    class_6862<class_1299<?>> field_46232 = Contents.tag("sensitive_to_smite",
            "zombie", "husk", "drowned", "zombie_villager", "zombified_piglin", "zoglin", "skeleton", "stray",
            "wither_skeleton", "skeleton_horse", "zombie_horse", "wither", "phantom", "bogged");
    /** SENSITIVE_TO_BANE_OF_ARTHROPODS */
    class_6862<class_1299<?>> field_48289 = Contents.tag("sensitive_to_bane_of_arthropods",
            "spider", "cave_spider", "bee", "silverfish", "endermite");

    /** The vanilla contents of these tags, put into the entity type registry as the game's data pack does. */
    final class Contents {
        private Contents() {
        }

        @SuppressWarnings("unchecked")
        static class_6862<class_1299<?>> tag(String path, String... members) {
            class_2960 id = class_2960.method_60656(path);
            Set<class_2960> ids = new LinkedHashSet<>();
            for (String m : members) ids.add(class_2960.method_60656(m));
            ((class_2370<class_1299<?>>) class_7923.field_41177).tag(id, ids);
            return new class_6862<>((class_5321<? extends class_2378<class_1299<?>>>) class_7923.field_41177.method_30517(), id);
        }
    }
}
