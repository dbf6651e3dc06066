/*
 * Puts ANCIENT_WATER at two spots and schedules each to restore the earlier block state after 5
 * ticks. One spot is overwritten before its time comes. After the delay, the untouched spot must
 * hold the old state again, while the overwritten spot must keep what replaced it.
 */
package heritage.content;

import static org.junit.jupiter.api.Assertions.assertEquals;

import heritage.ModBlocks;
import heritage.TempBlockScheduler;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import org.junit.jupiter.api.Test;
import standin.Game;

/** A temporary block gives way to the old one after its time, unless something replaced it meanwhile. */
class TempBlockSchedulerTest {
    @Test
    void temporaryBlockIsRestoredAfterItsTime() {
        Game.boot();
        var world = Game.server().overworld();
        class_2338 pos = new class_2338(40, class_1937.GROUND_Y, 40);
        // A second spot, changed, is derived from pos and receives the same restore.
        class_2338 changed = pos.method_10084();
        class_2680 old = world.method_8320(pos);
        world.method_8501(pos, ModBlocks.ANCIENT_WATER.method_9564());
        TempBlockScheduler.scheduleRestore(world, pos, old, 5);
        world.method_8501(changed, ModBlocks.ANCIENT_WATER.method_9564());
        TempBlockScheduler.scheduleRestore(world, changed, old, 5);
        // Overwriting changed before its restore is due checks that the scheduler leaves a block
        // alone once it is no longer the temporary one.
        world.method_8501(changed, class_2246.field_10535.method_9564());

        // Four of the five ticks leave the temporary block in place; the fifth restores it.
        for (int i = 0; i < 4; i++) Game.tick();
        assertEquals(ModBlocks.ANCIENT_WATER.method_9564(), world.method_8320(pos));
        Game.tick();
        assertEquals(old, world.method_8320(pos));
        assertEquals(class_2246.field_10535.method_9564(), world.method_8320(changed));
        // Puts changed back by hand, since its restore was skipped, so the shared world is left as
        // found.
        world.method_8501(changed, old);
    }
}
