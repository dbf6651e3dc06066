package heritage.util;

import net.minecraft.class_1309;

/**
 * Friendly-fire rule shared by every ability and weapon: a target is protected from an attacker
 * when it is the attacker itself or an ally of it. Several callers do not exclude the caster from
 * their own target lists and rely on the self rule.
 */
public final class FriendlyFireUtil {
    private FriendlyFireUtil() {
    }

    /**
     * A null attacker protects nobody. Team membership is checked both ways, because method_5722
     * is not symmetric (a tamed animal counts its owner as a teammate).
     */
    public static boolean isProtected(class_1309 attacker, class_1309 target) {
        if (attacker == null) {
            return false;
        }
        if (attacker == target) {
            return true;
        }

        return attacker.method_5722(target) || target.method_5722(attacker);
    }

    public static boolean canDamage(class_1309 attacker, class_1309 target) {
        return !isProtected(attacker, target);
    }
}
