// Stand-in for Minecraft's PlayerAdvancementTracker (class_2985), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_2985 {
    private final Map<class_2960, Set<String>> progress = new HashMap<>();

    /** grantCriterion: true when the criterion was not granted before. */
    public boolean method_12878(class_8779 advancement, String criterion) {
        if (!advancement.criteria().contains(criterion)) return false;
        return progress.computeIfAbsent(advancement.id(), id -> new HashSet<>()).add(criterion);
    }

    /** The stand-in's own (the game's /advancement revoke ... only): takes every criterion of an advancement back. */
    public void revoke(class_2960 id) {
        progress.remove(id);
    }

    /** Whether every criterion of an advancement is granted (AdvancementProgress.isDone). */
    public boolean isDone(class_2960 id, class_2989 loader) {
        class_8779 advancement = loader.method_12896(id);
        return advancement != null && progress.getOrDefault(id, Set.of()).containsAll(advancement.criteria());
    }
}
