// Stand-in for Minecraft's AttributeContainer (class_5131), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5131 {
    private final Map<class_6880<class_1320>, class_1324> instances = new HashMap<>();

    public class_5131(class_5132 defaults) {
        defaults.fill(this);
    }

    /** getCustomInstance: the entity's instance of an attribute, or null when it has none. */
    public class_1324 method_45329(class_6880<class_1320> attribute) {
        return instances.get(attribute);
    }

    void add(class_6880<class_1320> attribute, double base) {
        class_1324 instance = new class_1324(attribute);
        instance.method_6192(base);
        instances.put(attribute, instance);
    }
}
