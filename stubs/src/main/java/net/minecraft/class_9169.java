// Stand-in for Minecraft's SpawnLocationTypes (class_9169), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_9169 {
    /** ON_GROUND */
    class_9168 field_48745 = new class_9168() {
        @Override
        public String toString() {
            return "on_ground";
        }
    };
}
