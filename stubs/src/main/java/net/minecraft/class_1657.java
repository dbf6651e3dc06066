// Stand-in for Minecraft's PlayerEntity (class_1657), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    /** What this player was shown in chat or in the action bar, in order. */
    public final List<String> received = new ArrayList<>();

    protected class_1657(class_1937 world) {
        super(class_1299.field_6097, world);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        received.add((overlay ? "[action bar] " : "") + message.getString());
    }

    @Override
    public void method_5773() {
        super.method_5773();
    }
}
