// Stand-in for Minecraft's ServerBossBar (class_3213), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/** A boss bar the server shows to the players added to it. */
public class class_3213 extends class_1259 {
    private final Set<class_3222> players = new LinkedHashSet<>();

    public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
        super(UUID.randomUUID(), name, color, style);
    }

    /** addPlayer */
    public void method_14088(class_3222 player) {
        players.add(player);
    }

    /** removePlayer */
    public void method_14089(class_3222 player) {
        players.remove(player);
    }

    /** The players who see this bar. */
    /** getPlayers */
    public Collection<class_3222> method_14092() {
        return players();
    }

    public Collection<class_3222> players() {
        return Collections.unmodifiableSet(players);
    }
}
