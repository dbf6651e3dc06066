// Part of the stand-in host (package standin): each entity type's default attributes, as the
// game's DefaultAttributeRegistry holds them, plus what FabricDefaultAttributeRegistry registers.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public final class DefaultAttributes {
    private static final Map<class_1299<?>, class_5132> REGISTERED = new HashMap<>();
    private static class_5132 player;
    private static class_5132 mob;

    private DefaultAttributes() {}

    public static void register(class_1299<?> type, class_5132 attributes) {
        REGISTERED.put(type, attributes);
    }

    public static class_5132 of(class_1299<?> type) {
        class_5132 registered = REGISTERED.get(type);
        if (registered != null) return registered;
        if (type == class_1299.field_6097) {
            if (player == null) player = class_1657.method_7271().method_26866();
            return player;
        }
        if (mob == null) mob = class_1308.method_26828().method_26866();
        return mob;
    }
}
