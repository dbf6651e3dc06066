// Part of the stand-in host (package standin): the biome at a position. The stand-in generates no
// terrain, so each world is one biome: the overworld plains, the nether its wastes, the end the end.
package standin;

import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2338;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public final class Biomes {
    private Biomes() {
    }

    /** The biome of a world at a position, as its registry entry. */
    public static class_6880<class_1959> at(class_1937 world, class_2338 pos) {
        class_5321<class_1959> key = class_1937.field_25180.equals(world.method_27983()) ? class_1972.field_9461
                : class_1937.field_25181.equals(world.method_27983()) ? class_1972.field_9411 : class_1972.field_9451;
        return DynamicRegistries.get().<class_1959>method_30530(class_7924.field_41236).method_40290(key);
    }
}
