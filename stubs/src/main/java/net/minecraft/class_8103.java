// Stand-in for Minecraft's DamageTypeTags (class_8103), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.Map;
import java.util.Set;

public interface class_8103 {
    /** is_fire */
    class_6862<Object> field_42246 = tag("is_fire");
    /** bypasses_armor */
    class_6862<Object> field_42241 = tag("bypasses_armor");

    Map<class_6862<?>, Set<class_5321<?>>> MEMBERS = Map.of(
            field_42246, Set.of(class_8111.ON_FIRE),
            field_42241, Set.of(class_8111.field_42349, class_8111.field_42329, class_8111.ON_FIRE));

    private static class_6862<Object> tag(String path) {
        return new class_6862<>(null, class_2960.method_60656(path));
    }

    /** Whether a damage type is in a tag (the stand-in's tag data). */
    static boolean contains(class_6862<?> tag, class_5321<?> type) {
        return MEMBERS.getOrDefault(tag, Set.of()).contains(type);
    }
}
