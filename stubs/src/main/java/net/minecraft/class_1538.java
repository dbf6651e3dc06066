// Stand-in for Minecraft's LightningEntity (class_1538), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/**
 * A lightning bolt: lasts a few ticks; unless cosmetic, each entity near it (3 blocks around, up
 * to 6 above) is struck once (Entity.onStruckByLightning), on the server.
 */
public class class_1538 extends class_1297 {
    private int ambientTick = 2;
    private int remainingActions;
    private boolean cosmetic;
    private class_3222 channeler;
    private final Set<class_1297> struck = new HashSet<>();

    public class_1538(class_1299<? extends class_1538> type, class_1937 world) {
        super(type, world);
        this.remainingActions = field_5974.method_43048(3) + 1;
    }

    /** setCosmetic */
    public void method_29498(boolean cosmetic) {
        this.cosmetic = cosmetic;
    }

    /** setChanneler */
    public void method_6961(class_3222 channeler) {
        this.channeler = channeler;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        ambientTick--;
        if (ambientTick < 0) {
            if (remainingActions == 0) {
                method_31472();
                return;
            } else if (ambientTick < -field_5974.method_43048(10)) {
                remainingActions--;
                ambientTick = 1;
            }
        }
        if (ambientTick >= 0 && !cosmetic && method_37908() instanceof class_3218 world) {
            double x = method_23317(), y = method_23318(), z = method_23321();
            class_238 box = new class_238(x - 3.0, y - 3.0, z - 3.0, x + 3.0, y + 6.0 + 3.0, z + 3.0);
            for (class_1297 entity : world.method_8333(this, box, class_1297::method_5805)) {
                if (struck.add(entity)) entity.method_5800(world, this);
            }
        }
    }
}
