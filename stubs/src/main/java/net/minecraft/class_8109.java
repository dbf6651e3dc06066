// Stand-in for Minecraft's DamageSources (class_8109), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_8109 {
    /** playerAttack */
    public class_1282 method_48802(class_1657 player) {
        return new class_1282(class_8111.PLAYER_ATTACK, player, player);
    }

    /** arrow */
    public class_1282 method_48803(class_1665 arrow, class_1297 attacker) {
        return new class_1282(class_8111.ARROW, arrow, attacker);
    }

    /** mobAttack */
    public class_1282 method_48812(class_1309 attacker) {
        return new class_1282(class_8111.MOB_ATTACK, attacker, attacker);
    }

    /** onFire */
    public class_1282 method_48813() {
        return new class_1282(class_8111.ON_FIRE, null, null);
    }

    /** indirectMagic */
    public class_1282 method_48815(class_1297 source, class_1297 attacker) {
        return new class_1282(class_8111.field_42329, source, attacker);
    }

    /** magic */
    public class_1282 method_48831() {
        return new class_1282(class_8111.field_42349, null, null);
    }
}
