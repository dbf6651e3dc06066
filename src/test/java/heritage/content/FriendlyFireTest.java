/*
 * Checks FriendlyFireUtil's two predicates, isProtected(attacker, target) and canDamage(attacker,
 * target), on two entities of one type made in the overworld. The checks run before and after both
 * entities join the same team.
 */
package heritage.content;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.util.FriendlyFireUtil;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Abilities spare the caster and its allies, and a missing attacker spares nobody. */
class FriendlyFireTest {
    @Test
    void nullAttackerSelfAndAllies() {
        Game.boot();
        var world = Game.server().overworld();
        class_1309 a = class_1299.field_6051.method_5883(world);
        class_1309 b = class_1299.field_6051.method_5883(world);

        // A null attacker protects nobody, but an entity is protected from itself.
        assertFalse(FriendlyFireUtil.isProtected(null, a));
        assertTrue(FriendlyFireUtil.isProtected(a, a));
        // With no shared team, a may hurt b; once both join "heritage_test", the checks flip for
        // an attack in either direction.
        assertTrue(FriendlyFireUtil.canDamage(a, b));
        a.joinTeam("heritage_test");
        b.joinTeam("heritage_test");
        assertTrue(FriendlyFireUtil.isProtected(a, b));
        assertFalse(FriendlyFireUtil.canDamage(b, a));
    }
}
