// Stand-in for Minecraft's DamageSource (class_1282), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public class class_1282 {
    private final class_5321<?> type;
    private final class_1297 source;
    private final class_1297 attacker;

    public class_1282(class_5321<?> type, class_1297 source, class_1297 attacker) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
    }

    /** isIn: whether this damage's type is in a damage-type tag. */
    public boolean method_48789(class_6862<?> tag) {
        return class_8103.contains(tag, type);
    }

    /** isOf */
    public boolean method_49708(class_5321<?> key) {
        return type.equals(key);
    }

    /** getSource: the entity that dealt the hit directly (the arrow, the player). */
    public class_1297 method_5526() {
        return source;
    }

    /** getAttacker: the entity responsible (the arrow's owner, the player). */
    public class_1297 method_5529() {
        return attacker;
    }

    @Override
    public String toString() {
        return "DamageSource(" + type + ")";
    }
}
