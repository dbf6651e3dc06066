// Stand-in for Minecraft's DamageTypes (class_8111), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public interface class_8111 {
    class_5321<Object> field_42349 = key("magic");
    class_5321<Object> field_42329 = key("indirect_magic");
    class_5321<Object> PLAYER_ATTACK = key("player_attack");
    class_5321<Object> ARROW = key("arrow");
    class_5321<Object> MOB_ATTACK = key("mob_attack");
    class_5321<Object> ON_FIRE = key("on_fire");
    class_5321<Object> LIGHTNING_BOLT = key("lightning_bolt");
    class_5321<Object> GENERIC = key("generic");

    private static class_5321<Object> key(String path) {
        return class_5321.method_29179(class_5321.method_29180(class_2960.method_60656("damage_type")), class_2960.method_60656(path));
    }
}
