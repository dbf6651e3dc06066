// Stand-in for Minecraft's SoundEvents (class_3417), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

/**
 * The vanilla sounds the mod plays, registered under their vanilla ids. The ones the mod uses as a
 * RegistryEntry are registry references, as in the game.
 */
public class class_3417 {
    /** ENTITY_EVOKER_PREPARE_ATTACK */
    public static final class_3414 field_14550 = register("entity.evoker.prepare_attack");
    /** ENTITY_FISHING_BOBBER_SPLASH */
    public static final class_3414 ENTITY_FISHING_BOBBER_SPLASH = register("entity.fishing_bobber.splash");
    /** ENTITY_ARROW_SHOOT */
    public static final class_3414 field_14600 = register("entity.arrow.shoot");
    /** ENTITY_ELDER_GUARDIAN_CURSE */
    public static final class_3414 field_14608 = register("entity.elder_guardian.curse");
    /** ENTITY_ILLUSIONER_MIRROR_MOVE */
    public static final class_3414 field_14696 = register("entity.illusioner.mirror_move");
    /** BLOCK_BEACON_ACTIVATE */
    public static final class_3414 field_14703 = register("block.beacon.activate");
    /** ENTITY_PLAYER_ATTACK_SWEEP */
    public static final class_3414 field_14706 = register("entity.player.attack.sweep");
    /** ENTITY_WITHER_SPAWN */
    public static final class_3414 field_14792 = register("entity.wither.spawn");
    /** ENTITY_PLAYER_SPLASH_HIGH_SPEED */
    public static final class_3414 field_14810 = register("entity.player.splash.high_speed");
    /** ENTITY_PLAYER_ATTACK_STRONG */
    public static final class_3414 field_14840 = register("entity.player.attack.strong");
    /** ENTITY_EVOKER_CAST_SPELL */
    public static final class_3414 field_14858 = register("entity.evoker.cast_spell");
    /** ENTITY_LIGHTNING_BOLT_THUNDER */
    public static final class_3414 field_14865 = register("entity.lightning_bolt.thunder");
    /** ENTITY_ENDERMAN_TELEPORT */
    public static final class_3414 field_14879 = register("entity.enderman.teleport");
    /** ENTITY_FIREWORK_ROCKET_TWINKLE */
    public static final class_3414 field_14880 = register("entity.firework_rocket.twinkle");
    /** ENTITY_WITHER_AMBIENT */
    public static final class_3414 field_14905 = register("entity.wither.ambient");
    /** ENTITY_ENDER_DRAGON_GROWL */
    public static final class_3414 field_14908 = register("entity.ender_dragon.growl");
    /** ENTITY_FIREWORK_ROCKET_BLAST */
    public static final class_3414 field_14917 = register("entity.firework_rocket.blast");
    /** ITEM_TOTEM_USE */
    public static final class_3414 field_14931 = register("item.totem.use");
    /** ENTITY_ILLUSIONER_PREPARE_BLINDNESS */
    public static final class_3414 field_14941 = register("entity.illusioner.prepare_blindness");
    /** ENTITY_LIGHTNING_BOLT_IMPACT */
    public static final class_3414 field_14956 = register("entity.lightning_bolt.impact");
    /** ENTITY_BLAZE_SHOOT */
    public static final class_3414 field_14970 = register("entity.blaze.shoot");
    /** ITEM_FIRECHARGE_USE */
    public static final class_3414 field_14993 = register("item.firecharge.use");
    /** ENTITY_PLAYER_ATTACK_CRIT */
    public static final class_3414 field_15016 = register("entity.player.attack.crit");
    /** ENTITY_EVOKER_PREPARE_WOLOLO */
    public static final class_3414 field_15045 = register("entity.evoker.prepare_wololo");
    /** ENTITY_WITHER_SHOOT */
    public static final class_3414 field_15081 = register("entity.wither.shoot");
    /** ITEM_TRIDENT_HIT_GROUND */
    public static final class_3414 field_15104 = register("item.trident.hit_ground");
    /** BLOCK_ENCHANTMENT_TABLE_USE */
    public static final class_3414 field_15119 = register("block.enchantment_table.use");
    /** ITEM_SHIELD_BLOCK */
    public static final class_3414 field_15150 = register("item.shield.block");
    /** ITEM_CROSSBOW_SHOOT */
    public static final class_3414 field_15187 = register("item.crossbow.shoot");
    /** ENTITY_EVOKER_PREPARE_SUMMON */
    public static final class_3414 field_15193 = register("entity.evoker.prepare_summon");
    /** ITEM_TRIDENT_HIT */
    public static final class_3414 field_15213 = register("item.trident.hit");
    /** BLOCK_RESPAWN_ANCHOR_DEPLETE */
    public static final class_3414 field_21944 = register("block.respawn_anchor.deplete");
    /** BLOCK_RESPAWN_ANCHOR_CHARGE */
    public static final class_3414 field_21945 = register("block.respawn_anchor.charge");
    /** PARTICLE_SOUL_ESCAPE */
    public static final class_3414 field_21949 = register("particle.soul_escape");
    /** ENTITY_BREEZE_INHALE */
    public static final class_3414 field_47193 = register("entity.breeze.inhale");
    /** ENTITY_BREEZE_SHOOT */
    public static final class_3414 field_47195 = register("entity.breeze.shoot");
    /** ITEM_CROSSBOW_LOADING_END */
    public static final class_6880.class_6883<class_3414> field_14626 = registerReference("item.crossbow.loading_end");
    /** ITEM_CROSSBOW_LOADING_START */
    public static final class_6880.class_6883<class_3414> field_14765 = registerReference("item.crossbow.loading_start");
    /** ITEM_CROSSBOW_LOADING_MIDDLE */
    public static final class_6880.class_6883<class_3414> field_14860 = registerReference("item.crossbow.loading_middle");
    /** ITEM_TRIDENT_THROW */
    public static final class_6880.class_6883<class_3414> field_15001 = registerReference("item.trident.throw");
    /** BLOCK_NOTE_BLOCK_BASEDRUM */
    public static final class_6880.class_6883<class_3414> field_15047 = registerReference("block.note_block.basedrum");
    /** ENTITY_GENERIC_EXPLODE */
    public static final class_6880.class_6883<class_3414> field_15152 = registerReference("entity.generic.explode");
    /** ITEM_ARMOR_EQUIP_NETHERITE */
    public static final class_6880.class_6883<class_3414> field_21866 = registerReference("item.armor.equip_netherite");
    /** ENTITY_WIND_CHARGE_WIND_BURST */
    public static final class_6880.class_6883<class_3414> field_49044 = registerReference("entity.wind_charge.wind_burst");

    private static class_3414 register(String id) {
        class_2960 identifier = class_2960.method_60656(id);
        return class_2378.method_10230(class_7923.field_41172, identifier, class_3414.method_47908(identifier));
    }

    private static class_6880.class_6883<class_3414> registerReference(String id) {
        class_2960 identifier = class_2960.method_60656(id);
        return class_2378.method_47985(class_7923.field_41172, identifier, class_3414.method_47908(identifier));
    }
}
