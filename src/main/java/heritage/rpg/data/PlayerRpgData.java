/*
 * Holds one player's chosen class, four slot ranks, ranks for abilities outside the slots,
 * per-ability cooldowns and six upgrade flags, and converts all of it to and from a class_2487
 * compound. Rank reads and writes by ability id go through RpgData.getSlotForAbilityId: an id it
 * maps to a slot above 0 uses the slot fields, and any other id uses extraRanks. The setters clamp
 * ranks to 0-5 and cooldowns to 0 or more, but fromNbt stores most loaded values without clamping.
 * tickCooldowns lowers every cooldown by one per call and stops at zero.
 */
package heritage.rpg.data;

import heritage.rpg.RpgData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2487;

/**
 * RPG data for one player. Each class has 4 skill slots (rank 0-5). Each ability has optional
 * cooldown. Stored per player UUID.
 */
public final class PlayerRpgData {
    /**
     * Starts as "none"; getAllRanks sends "none" and any unrecognised id to its valkyrie branch.
     */
    private String classId = "none";
    /** Ranks of the four class skill slots. */
    private int slot1Rank = 1;
    private int slot2Rank = 1;
    private int slot3Rank = 1;
    private int slot4Rank = 1;
    /** Ranks of abilities that are not bound to a slot. */
    private final Map<String, Integer> extraRanks = new HashMap<>();

    /**
     * Remaining ticks keyed by ability id; an absent id reads as 0, and nothing in this class
     * removes entries, so finished cooldowns stay in the map at 0.
     */
    private final Map<String, Integer> cooldowns = new HashMap<>();
    /** Cone slash upgrade, unlocked by the scepter item for non-exorcist classes. */
    private boolean coneSlashUpgradeUnlocked = false;
    /** Counter upgrade, unlocked by the shard item for non-exorcist classes or by the counter upgrade item. */
    private boolean counterUpgradeUnlocked = false;
    /** Exorcist Aghanim's Shard upgrade (level star 5). */
    private boolean exorcistShardUnlocked = false;
    /** Exorcist Aghanim's Scepter upgrade (level star 6). */
    private boolean exorcistScepterUnlocked = false;
    /** True after consuming Aghanim's Shard. */
    private boolean aghanimShardConsumed = false;
    /** True after consuming Aghanim's Scepter. */
    private boolean aghanimScepterConsumed = false;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Slot numbers outside 1-4 read as rank 0 rather than failing.
     */
    public int getSlotRank(int slot) {
        return switch (slot) {
            case 1 -> slot1Rank;
            case 2 -> slot2Rank;
            case 3 -> slot3Rank;
            case 4 -> slot4Rank;
            default -> 0;
        };
    }

    public void setSlotRank(int slot, int rank) {
        // Clamps before the switch, so rank 7 is stored as 5 and -2 as 0; a slot outside 1-4 is
        // silently ignored.
        int clamped = Math.max(0, Math.min(5, rank));
        switch (slot) {
            case 1 -> slot1Rank = clamped;
            case 2 -> slot2Rank = clamped;
            case 3 -> slot3Rank = clamped;
            case 4 -> slot4Rank = clamped;
            default -> { }
        }
    }

    public int getRank(String abilityId) {
        // A result above 0 means the id belongs to a slot field; otherwise the rank comes from
        // extraRanks, with 0 for ids never set.
        int slot = RpgData.getSlotForAbilityId(abilityId);
        if (slot > 0) return getSlotRank(slot);
        return extraRanks.getOrDefault(abilityId, 0);
    }

    public void setRank(String abilityId, int rank) {
        int slot = RpgData.getSlotForAbilityId(abilityId);
        if (slot > 0) {
            setSlotRank(slot, rank);
            return;
        }
        // Same 0-5 clamp as setSlotRank, so slot and non-slot abilities share one rank range.
        extraRanks.put(abilityId, Math.max(0, Math.min(5, rank)));
    }

    public int getCooldown(String abilityId) {
        return cooldowns.getOrDefault(abilityId, 0);
    }

    /**
     * Negative input is stored as 0, which getCooldown reports the same as an absent entry.
     */
    public void setCooldown(String abilityId, int ticks) {
        cooldowns.put(abilityId, Math.max(0, ticks));
    }

    /**
     * Builds a new map from extraRanks, then adds the four slot ranks under ids chosen by classId;
     * a slot id already present in extraRanks is overwritten by the slot value.
     */
    public Map<String, Integer> getAllRanks() {
        Map<String, Integer> out = new HashMap<>(extraRanks);
        if ("exorcist".equals(classId)) {
            out.put("heritage:exorcist_purifying_flame", slot1Rank);
            out.put("heritage:exorcist_magic_mark", slot2Rank);
            out.put("heritage:exorcist_sanctified_flame", slot3Rank);
            out.put("heritage:exorcist_cleansing_wave", slot4Rank);
        } else if ("archer".equals(classId) || "healer".equals(classId) || "samurai".equals(classId)) {
            out.put(RpgData.getAbilityIdForSlot(classId, 1), slot1Rank);
            out.put(RpgData.getAbilityIdForSlot(classId, 2), slot2Rank);
            out.put(RpgData.getAbilityIdForSlot(classId, 3), slot3Rank);
            out.put(RpgData.getAbilityIdForSlot(classId, 4), slot4Rank);
        } else {
            // Reached for "valkyrie", for the default "none" and for any other class id.
            out.put("heritage:valkyrie_cone_slash", slot1Rank);
            out.put("heritage:valkyrie_counter", slot2Rank);
            out.put("heritage:valkyrie_might", slot3Rank);
            out.put("heritage:valkyrie_blessing", slot4Rank);
        }
        return out;
    }

    /**
     * Returns the live map, so a caller's changes alter this object and what toNbt writes.
     */
    public Map<String, Integer> getAllCooldowns() {
        return cooldowns;
    }

    public void tickCooldowns() {
        // Example: 3 becomes 2, then 1, then 0, and 0 stays 0 on later ticks.
        cooldowns.replaceAll((k, v) -> v > 0 ? v - 1 : 0);
    }

    public boolean isConeSlashUpgradeUnlocked() {
        return coneSlashUpgradeUnlocked;
    }

    public void setConeSlashUpgradeUnlocked(boolean value) {
        this.coneSlashUpgradeUnlocked = value;
    }

    public boolean isCounterUpgradeUnlocked() {
        return counterUpgradeUnlocked;
    }

    public void setCounterUpgradeUnlocked(boolean value) {
        this.counterUpgradeUnlocked = value;
    }

    public boolean isExorcistShardUnlocked() {
        return exorcistShardUnlocked;
    }

    public void setExorcistShardUnlocked(boolean value) {
        this.exorcistShardUnlocked = value;
    }

    public boolean isExorcistScepterUnlocked() {
        return exorcistScepterUnlocked;
    }

    public void setExorcistScepterUnlocked(boolean value) {
        this.exorcistScepterUnlocked = value;
    }

    public boolean isAghanimShardConsumed() {
        return aghanimShardConsumed;
    }

    public void setAghanimShardConsumed(boolean value) {
        this.aghanimShardConsumed = value;
    }

    public boolean isAghanimScepterConsumed() {
        return aghanimScepterConsumed;
    }

    public void setAghanimScepterConsumed(boolean value) {
        this.aghanimScepterConsumed = value;
    }

    /**
     * Writes each field under its own key and extraRanks and cooldowns as nested compounds keyed
     * by ability id; the older "ranks" compound read by fromNbt is never written.
     */
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("classId", classId);
        nbt.method_10569("slot1Rank", slot1Rank);
        nbt.method_10569("slot2Rank", slot2Rank);
        nbt.method_10569("slot3Rank", slot3Rank);
        nbt.method_10569("slot4Rank", slot4Rank);
        class_2487 extra = new class_2487();
        for (Map.Entry<String, Integer> e : extraRanks.entrySet()) extra.method_10569(e.getKey(), e.getValue());
        nbt.method_10566("extraRanks", extra);
        class_2487 cds = new class_2487();
        for (Map.Entry<String, Integer> e : cooldowns.entrySet()) cds.method_10569(e.getKey(), e.getValue());
        nbt.method_10566("cooldowns", cds);
        nbt.method_10556("coneSlashUpgradeUnlocked", coneSlashUpgradeUnlocked);
        nbt.method_10556("counterUpgradeUnlocked", counterUpgradeUnlocked);
        nbt.method_10556("exorcistShardUnlocked", exorcistShardUnlocked);
        nbt.method_10556("exorcistScepterUnlocked", exorcistScepterUnlocked);
        nbt.method_10556("aghanimShardConsumed", aghanimShardConsumed);
        nbt.method_10556("aghanimScepterConsumed", aghanimScepterConsumed);
        return nbt;
    }

    /**
     * Starts from a fresh instance, so a missing key or one failing the method_10573 type check
     * keeps its default, such as classId "none" or slot rank 1.
     */
    public static PlayerRpgData fromNbt(class_2487 nbt) {
        PlayerRpgData d = new PlayerRpgData();
        if (nbt.method_10573("classId", 8)) d.classId = nbt.method_10558("classId");
        if (nbt.method_10573("slot1Rank", 3)) d.slot1Rank = nbt.method_10550("slot1Rank");
        if (nbt.method_10573("slot2Rank", 3)) d.slot2Rank = nbt.method_10550("slot2Rank");
        if (nbt.method_10573("slot3Rank", 3)) d.slot3Rank = nbt.method_10550("slot3Rank");
        if (nbt.method_10573("slot4Rank", 3)) d.slot4Rank = nbt.method_10550("slot4Rank");
        if (nbt.method_10573("extraRanks", 10)) {
            class_2487 extra = nbt.method_10562("extraRanks");
            // Values are copied as stored, without the 0-5 clamp that setRank applies.
            for (String k : extra.method_10541()) d.extraRanks.put(k, extra.method_10550(k));
        }
        // Older saves keep all ranks under a single "ranks" compound.
        if (nbt.method_10573("ranks", 10)) {
            class_2487 ranks = nbt.method_10562("ranks");
            // Runs after the slot keys and goes through setRank, so legacy values are clamped and
            // override them: with slot1Rank 2 and a slot-1 id at 4 under "ranks", slot 1 ends at
            // 4.
            for (String k : ranks.method_10541()) d.setRank(k, ranks.method_10550(k));
        }
        if (nbt.method_10573("cooldowns", 10)) {
            class_2487 cds = nbt.method_10562("cooldowns");
            // Cooldowns are loaded as stored, without the clamp at 0 that setCooldown applies.
            for (String k : cds.method_10541()) d.cooldowns.put(k, cds.method_10550(k));
        }
        if (nbt.method_10573("coneSlashUpgradeUnlocked", 1)) d.coneSlashUpgradeUnlocked = nbt.method_10577("coneSlashUpgradeUnlocked");
        if (nbt.method_10573("counterUpgradeUnlocked", 1)) d.counterUpgradeUnlocked = nbt.method_10577("counterUpgradeUnlocked");
        if (nbt.method_10573("exorcistShardUnlocked", 1)) d.exorcistShardUnlocked = nbt.method_10577("exorcistShardUnlocked");
        if (nbt.method_10573("exorcistScepterUnlocked", 1)) d.exorcistScepterUnlocked = nbt.method_10577("exorcistScepterUnlocked");
        if (nbt.method_10573("aghanimShardConsumed", 1)) d.aghanimShardConsumed = nbt.method_10577("aghanimShardConsumed");
        if (nbt.method_10573("aghanimScepterConsumed", 1)) d.aghanimScepterConsumed = nbt.method_10577("aghanimScepterConsumed");
        return d;
    }
}
