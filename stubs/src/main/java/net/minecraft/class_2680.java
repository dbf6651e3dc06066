// Stand-in for Minecraft's BlockState (class_2680), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.Map;

public class class_2680 extends class_4970.class_4971 {
    public class_2680(class_2248 block, Map<String, Integer> properties) {
        super(block, properties);
    }
}
