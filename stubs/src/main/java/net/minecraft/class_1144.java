// Stand-in for Minecraft's SoundManager (class_1144), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** No audio: keeps the sounds playing (started and not stopped) and every sound started. */
public class class_1144 {
    private final List<class_1113> playing = new ArrayList<>();
    private final List<class_1113> started = new ArrayList<>();

    /** play */
    public void method_4873(class_1113 sound) {
        started.add(sound);
        if (!playing.contains(sound)) playing.add(sound);
    }

    /** stop */
    public void method_4870(class_1113 sound) {
        playing.remove(sound);
    }

    /** The sounds playing now (a non-looping sound stays until stopped: lengths are unknown). */
    public List<class_1113> playing() {
        return Collections.unmodifiableList(playing);
    }

    /** Every sound started, in order. */
    public List<class_1113> started() {
        return Collections.unmodifiableList(started);
    }

    public boolean isPlaying(class_1113 sound) {
        return playing.contains(sound);
    }
}
