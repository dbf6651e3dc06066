// Stand-in for Minecraft's ChargedProjectilesComponent (class_9278), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The projectiles loaded in a crossbow. */
public final class class_9278 {
    /** DEFAULT: nothing loaded. */
    public static final class_9278 field_49298 = new class_9278(List.of());

    private final List<class_1799> projectiles;

    private class_9278(List<class_1799> projectiles) {
        this.projectiles = List.copyOf(projectiles);
    }

    /** of */
    public static class_9278 method_57439(class_1799 projectile) {
        return new class_9278(List.of(projectile.method_7972()));
    }

    /** of: several projectiles. */
    public static class_9278 of(List<class_1799> projectiles) {
        List<class_1799> copies = new ArrayList<>();
        for (class_1799 s : projectiles) copies.add(s.method_7972());
        return new class_9278(copies);
    }

    /** getProjectiles: copies of the loaded stacks. */
    public List<class_1799> getProjectiles() {
        List<class_1799> copies = new ArrayList<>();
        for (class_1799 s : projectiles) copies.add(s.method_7972());
        return copies;
    }

    /** contains */
    public boolean method_57438(class_1792 item) {
        for (class_1799 s : projectiles) {
            if (s.method_31574(item)) return true;
        }
        return false;
    }

    /** isEmpty */
    public boolean isEmpty() {
        return projectiles.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof class_9278 c) || c.projectiles.size() != projectiles.size()) return false;
        for (int i = 0; i < projectiles.size(); i++) {
            if (!class_1799.method_7973(projectiles.get(i), c.projectiles.get(i))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This stub hashes only the number of projectiles, whereas Minecraft hashes the stacks
        // themselves. Equal components still share a hash, since equals needs equal sizes.
        return projectiles.size();
    }

    @Override
    public String toString() {
        return "ChargedProjectiles" + projectiles;
    }
}
