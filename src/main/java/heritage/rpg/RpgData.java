/*
 * Central static access to each player's persistent RPG record. get resolves one world through
 * overworld, takes the RpgWorldState for it and returns the PlayerRpgData keyed by
 * player.method_5667(), creating it on first use. The mutators change that record and then call
 * markDirty; setClass and initIfUnset also finish with sync, which sends a snapshot to the client.
 * Each upgrade is stored in two layers: a shared consumed flag that belongs to no class, and a
 * class-specific unlocked flag. The readers treat either layer as unlocking. The class also maps
 * class ids and slots 1 to 4 to ability ids and back.
 */
package heritage.rpg;

import heritage.rpg.data.PlayerRpgData;
import heritage.rpg.data.RpgWorldState;
import heritage.rpg.net.RpgSyncPayload;
import heritage.talents.one.ClassExperienceUtil;
import heritage.talents.one.ClassSkillTalentHooks;

import java.util.HashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class RpgData {

    private RpgData() {}

    /**
     * Prefers the server's method_30002 world, so every player's record is looked up through the
     * same server-level world rather than the world the player is in. Only when method_5682
     * returns null does it fall back to the player's own method_51469 world.
     */
    private static class_3218 overworld(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return player.method_51469();
        }
        return server.method_30002();
    }

    /**
     * getOrCreate supplies a record for a player seen for the first time. The setters below follow
     * their changes on this record with markDirty.
     */
    public static PlayerRpgData get(class_3222 player) {
        class_3218 ow = overworld(player);
        return RpgWorldState.get(ow).getOrCreate(player.method_5667());
    }

    public static void markDirty(class_3222 player) {
        class_3218 ow = overworld(player);
        RpgWorldState.get(ow).method_80();
    }

    /**
     * Returns without effect for a null player or a null or empty ability id. The cooldown is
     * stored even when cooldownTicks is 0 or negative, but the talent hook fires only for a
     * positive cooldown. Class experience is granted in every case, with cooldownTicks and
     * skillLevel passed on unchanged. This method does not call markDirty or sync.
     */
    public static void setCooldownAndGrantClassExperience(class_3222 player, String abilityId, int cooldownTicks, int skillLevel) {
        if (player == null || abilityId == null || abilityId.isEmpty()) {
            return;
        }
        PlayerRpgData d = get(player);
        d.setCooldown(abilityId, cooldownTicks);
        if (cooldownTicks > 0) {
            ClassSkillTalentHooks.onSkillUsed(player);
        }
        ClassExperienceUtil.grantSkillActivation(player, cooldownTicks, skillLevel);
    }

    /**
     * Each sent flag is true when the shared flag or either class-specific flag for that upgrade
     * is set. For example, a player who unlocked only the exorcist shard sends shardUnlocked=true
     * whatever class they hold now. The rank and cooldown maps are copied into new HashMaps, so
     * the payload holds a snapshot and not the live maps.
     */
    public static void sync(class_3222 player) {
        PlayerRpgData d = get(player);
        boolean scepterUnlocked = d.isAghanimScepterConsumed()
                || d.isConeSlashUpgradeUnlocked()
                || d.isExorcistScepterUnlocked();
        boolean shardUnlocked = d.isAghanimShardConsumed()
                || d.isCounterUpgradeUnlocked()
                || d.isExorcistShardUnlocked();
        RpgSyncPayload payload = new RpgSyncPayload(
                d.getClassId(),
                new HashMap<>(d.getAllRanks()),
                new HashMap<>(d.getAllCooldowns()),
                scepterUnlocked,
                shardUnlocked
        );
        ServerPlayNetworking.send(player, payload);
    }

    /**
     * getAbilityIdForSlot returns these ids and getSlotForAbilityId matches them. The class ids
     * are compared with getClassId, and CLASS_NONE is the state that initIfUnset acts on.
     */
    public static final String A1_CONE_SLASH = "heritage:valkyrie_cone_slash";
    public static final String A2_COUNTER = "heritage:valkyrie_counter";
    public static final String A3_MIGHT = "heritage:valkyrie_might";
    public static final String A4_BLESSING = "heritage:valkyrie_blessing";
    public static final String E1_PURIFYING_FLAME = "heritage:exorcist_purifying_flame";
    public static final String E2_MAGIC_MARK = "heritage:exorcist_magic_mark";
    public static final String E3_SANCTIFIED_FLAME = "heritage:exorcist_sanctified_flame";
    public static final String E4_CLEANSING_WAVE = "heritage:exorcist_cleansing_wave";
    public static final String CLASS_NONE = "none";
    public static final String CLASS_VALKYRIE = "valkyrie";
    public static final String CLASS_EXORCIST = "exorcist";
    public static final String CLASS_ARCHER = "archer";
    public static final String CLASS_HEALER = "healer";
    public static final String CLASS_SAMURAI = "samurai";

    /**
     * True if the shared scepter flag is set, even when it was consumed under another class, or if
     * the cone-slash flag is set.
     */
    public static boolean isConeSlashUpgradeUnlocked(class_3222 p) {
        PlayerRpgData d = get(p);
        return d.isAghanimScepterConsumed() || d.isConeSlashUpgradeUnlocked();
    }
    /**
     * Setting true also sets the shared scepter flag. Setting false clears only the cone-slash
     * flag and leaves the shared flag, so isConeSlashUpgradeUnlocked can still return true
     * afterwards.
     */
    public static void setConeSlashUpgradeUnlocked(class_3222 p, boolean v) {
        PlayerRpgData d = get(p);
        d.setConeSlashUpgradeUnlocked(v);
        if (v) {
            d.setAghanimScepterConsumed(true);
        }
        markDirty(p);
    }
    /**
     * True if the shared shard flag or the counter flag is set.
     */
    public static boolean isCounterUpgradeUnlocked(class_3222 p) {
        PlayerRpgData d = get(p);
        return d.isAghanimShardConsumed() || d.isCounterUpgradeUnlocked();
    }
    /**
     * As with cone slash, true also sets the shared shard flag, and false clears only the counter
     * flag.
     */
    public static void setCounterUpgradeUnlocked(class_3222 p, boolean v) {
        PlayerRpgData d = get(p);
        d.setCounterUpgradeUnlocked(v);
        if (v) {
            d.setAghanimShardConsumed(true);
        }
        markDirty(p);
    }

    /**
     * The shared shard flag alone is enough to make this true.
     */
    public static boolean isExorcistShardUnlocked(class_3222 p) {
        PlayerRpgData d = get(p);
        return d.isAghanimShardConsumed() || d.isExorcistShardUnlocked();
    }

    /**
     * True also sets the shared shard flag; false leaves the shared flag as it was.
     */
    public static void setExorcistShardUnlocked(class_3222 p, boolean v) {
        PlayerRpgData d = get(p);
        d.setExorcistShardUnlocked(v);
        if (v) {
            d.setAghanimShardConsumed(true);
        }
        markDirty(p);
    }

    /**
     * The shared scepter flag alone is enough to make this true.
     */
    public static boolean isExorcistScepterUnlocked(class_3222 p) {
        PlayerRpgData d = get(p);
        return d.isAghanimScepterConsumed() || d.isExorcistScepterUnlocked();
    }

    /**
     * True also sets the shared scepter flag; false leaves the shared flag as it was.
     */
    public static void setExorcistScepterUnlocked(class_3222 p, boolean v) {
        PlayerRpgData d = get(p);
        d.setExorcistScepterUnlocked(v);
        if (v) {
            d.setAghanimScepterConsumed(true);
        }
        markDirty(p);
    }

    /**
     * Slots outside 1 to 4, unknown classes, CLASS_NONE and a null classId all give an empty
     * string; calling equals on the constant tolerates null. Example: ("healer", 3) gives
     * heritage:healer_life_aura. The archer and healer ids are literals here and also in
     * getSlotForAbilityId, so the two methods must change together.
     */
    public static String getAbilityIdForSlot(String classId, int slot) {
        if (CLASS_EXORCIST.equals(classId)) {
            return switch (slot) {
                case 1 -> E1_PURIFYING_FLAME;
                case 2 -> E2_MAGIC_MARK;
                case 3 -> E3_SANCTIFIED_FLAME;
                case 4 -> E4_CLEANSING_WAVE;
                default -> "";
            };
        }
        if (CLASS_VALKYRIE.equals(classId)) {
            return switch (slot) {
                case 1 -> A1_CONE_SLASH;
                case 2 -> A2_COUNTER;
                case 3 -> A3_MIGHT;
                case 4 -> A4_BLESSING;
                default -> "";
            };
        }
        if (CLASS_ARCHER.equals(classId)) {
            return switch (slot) {
                case 1 -> "heritage:archer_marked_zone";
                case 2 -> "heritage:archer_afterhit_arrows";
                case 3 -> "heritage:archer_skill_damage";
                case 4 -> "heritage:archer_phantom_veil";
                default -> "";
            };
        }
        if (CLASS_HEALER.equals(classId)) {
            return switch (slot) {
                case 1 -> "heritage:healer_restoration_ray";
                case 2 -> "heritage:healer_holy_blades";
                case 3 -> "heritage:healer_life_aura";
                case 4 -> "heritage:healer_shadow";
                default -> "";
            };
        }
        if (CLASS_SAMURAI.equals(classId)) {
            return switch (slot) {
                case 1 -> SamuraiClass.A1_ECHO_STRIKES;
                case 2 -> SamuraiClass.A2_CRITICAL_MARK;
                case 3 -> SamuraiClass.A3_BLADE_DISCIPLINE;
                case 4 -> SamuraiClass.A4_SMOKE;
                default -> "";
            };
        }
        return "";
    }

    /** ID способности → слот 1..4, или 0 если не класс-способность. */
    public static int getSlotForAbilityId(String abilityId) {
        // Null is checked first because a switch on a null String throws NullPointerException.
        if (abilityId == null || abilityId.isEmpty()) {
            return 0;
        }
        // Each id maps to its slot whatever its class, so the class cannot be recovered from the
        // result.
        return switch (abilityId) {
            case A1_CONE_SLASH, E1_PURIFYING_FLAME,
                    "heritage:archer_marked_zone", "heritage:healer_restoration_ray", SamuraiClass.A1_ECHO_STRIKES -> 1;
            case A2_COUNTER, E2_MAGIC_MARK,
                    "heritage:archer_afterhit_arrows", "heritage:healer_holy_blades", SamuraiClass.A2_CRITICAL_MARK -> 2;
            case A3_MIGHT, E3_SANCTIFIED_FLAME,
                    "heritage:archer_skill_damage", "heritage:healer_life_aura", SamuraiClass.A3_BLADE_DISCIPLINE -> 3;
            case A4_BLESSING, E4_CLEANSING_WAVE,
                    "heritage:archer_phantom_veil", "heritage:healer_shadow", SamuraiClass.A4_SMOKE -> 4;
            default -> 0;
        };
    }

    // Aghanim flags are global for the player.
    // If player had this upgrade unlocked before, treat it as unlocked again
    // after class reset/swap.
    private static void applyGlobalAghanimsForCurrentClass(PlayerRpgData d) {
        // Step one lifts the class-specific flags into the shared ones. An exorcist shard or
        // counter unlock sets the shared shard flag, and an exorcist scepter or cone-slash unlock
        // sets the shared scepter flag.
        if (d.isExorcistShardUnlocked() || d.isCounterUpgradeUnlocked()) {
            d.setAghanimShardConsumed(true);
        }
        if (d.isExorcistScepterUnlocked() || d.isConeSlashUpgradeUnlocked()) {
            d.setAghanimScepterConsumed(true);
        }

        // Step two copies the shared flags back into the new class's flags. Exorcist gets its own
        // pair, while valkyrie, archer and samurai share the counter and cone-slash pair; healer
        // and none get neither pair here. Flags are only ever set to true. Example: counter
        // unlocked as a valkyrie, then setClass to exorcist, sets the shared shard flag and then
        // the exorcist shard flag.
        if (CLASS_EXORCIST.equals(d.getClassId())) {
            if (d.isAghanimShardConsumed()) {
                d.setExorcistShardUnlocked(true);
            }
            if (d.isAghanimScepterConsumed()) {
                d.setExorcistScepterUnlocked(true);
            }
        } else if (CLASS_VALKYRIE.equals(d.getClassId())
                || CLASS_ARCHER.equals(d.getClassId())
                || CLASS_SAMURAI.equals(d.getClassId())) {
            if (d.isAghanimShardConsumed()) {
                d.setCounterUpgradeUnlocked(true);
            }
            if (d.isAghanimScepterConsumed()) {
                d.setConeSlashUpgradeUnlocked(true);
            }
        }
    }

    /** Устанавливает класс игроку. Ранги слотов, не больше 0, поднимает до 1. */
    public static void setClass(class_3222 player, String classId) {
        PlayerRpgData d = get(player);
        d.setClassId(classId);
        // Only ranks of 0 or below are raised to 1, so a rank of 3 stays 3 and switching class
        // keeps progress.
        if (d.getSlotRank(1) <= 0) {
            d.setSlotRank(1, 1);
        }
        if (d.getSlotRank(2) <= 0) {
            d.setSlotRank(2, 1);
        }
        if (d.getSlotRank(3) <= 0) {
            d.setSlotRank(3, 1);
        }
        if (d.getSlotRank(4) <= 0) {
            d.setSlotRank(4, 1);
        }
        // This runs after setClassId because it branches on the new class id. markDirty and sync
        // come last, so the saved and sent data include the rank and flag changes.
        applyGlobalAghanimsForCurrentClass(d);
        markDirty(player);
        sync(player);
    }

    /** Инициализирует ранги, пока класс none. Не меняет класс. */
    public static void initIfUnset(class_3222 player) {
        PlayerRpgData d = get(player);
        // A player who already has a class returns here without marking dirty or syncing.
        if (!CLASS_NONE.equals(d.getClassId())) {
            return;
        }
        if (d.getSlotRank(1) <= 0) {
            d.setSlotRank(1, 1);
        }
        if (d.getSlotRank(2) <= 0) {
            d.setSlotRank(2, 1);
        }
        if (d.getSlotRank(3) <= 0) {
            d.setSlotRank(3, 1);
        }
        if (d.getSlotRank(4) <= 0) {
            d.setSlotRank(4, 1);
        }
        markDirty(player);
        sync(player);
    }
}
