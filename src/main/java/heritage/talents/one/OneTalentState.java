/*
 * Keeps each player's talent-tree state for a server: 48 node levels, three point pools (PVP, PVE,
 * class), experience for each pool that turns into points on a rising cost curve, capstone
 * choices, and short surge timers. Callers get the shared instance through get, which binds it to
 * the overworld's persistent state under SAVE_KEY, and method_75 and fromNbt write and read one
 * compound per player. Nearly every mutator ends by making sure the player has a node array,
 * because saving walks only nodeLevels, and then calls method_80. Attack-branch nodes 27–36 and
 * skill-branch nodes 37–46 mirror each other in pairs, so reads and writes resync them and level
 * totals count each pair once. sync sends a snapshot of all of this to the client.
 */
package heritage.talents.one;

import heritage.rpg.RpgData;
import heritage.talents.one.network.OneTalentSyncS2CPayload;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * A single instance holds every player's data in UUID-keyed maps, so the same object must be
 * shared. Always obtain it through get rather than building a new one.
 */
public final class OneTalentState extends class_18 {
    /**
     * Used only when the server has no overworld. Entries are weakly keyed by the server, and
     * these instances never come from the overworld's state manager.
     */
    private static final Map<MinecraftServer, OneTalentState> FALLBACK_INSTANCES = new WeakHashMap<>();

    /**
     * Both the file key used with the state manager and the layout of each saved player compound
     * depend on these names. Renaming one means older saves will read that field as absent.
     */
    private static final String SAVE_KEY = "heritage_one_talents";
    private static final String KEY_PLAYERS = "players";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_TOTAL_LEVEL = "totalLevel";
    private static final String KEY_NODES = "nodes";
    private static final String KEY_PVP_POINTS = "pvpPoints";
    private static final String KEY_PVP_EXPERIENCE = "pvpExperience";
    private static final String KEY_PVP_POINTS_EARNED = "pvpPointsEarnedFromExperience";
    private static final String KEY_PVE_POINTS = "pvePoints";
    private static final String KEY_PVE_EXPERIENCE = "pveExperience";
    private static final String KEY_PVE_POINTS_EARNED = "pvePointsEarnedFromExperience";
    private static final String KEY_CLASS_POINTS = "classPoints";
    private static final String KEY_CLASS_EXPERIENCE = "classExperience";
    private static final String KEY_CLASS_POINTS_EARNED = "classPointsEarnedFromExperience";
    private static final String KEY_CAPSTONE = "capstone";
    private static final String KEY_CLASS_SKILL_CAPSTONE = "classSkillCapstone";
    private static final String KEY_COMMANDER_LEVELS = "commanderBonusLevels";

    /**
     * Node index layout: 0–11 are the red PVP nodes, 12 is the PVP capstone, 13–26 are PVE nodes,
     * 27–36 are class attack nodes, 37–46 are their mirrored class skill nodes, and 47 is an extra
     * PVE node. Every node array has exactly this length.
     */
    private static final int NODE_COUNT = 48;
    /**
     * Red nodes are indices 0 up to this count minus one. The capstone unlock rule sums and checks
     * exactly this range.
     */
    private static final int RED_NODE_COUNT = 12;
    private static final int CAPSTONE_NODE_ID = 12;
    private static final int FIRST_PVE_NODE_ID = 13;
    private static final int LAST_PVE_NODE_ID = 26;
    private static final int PVE_EXPERIENCE_NODE_ID = 15;
    private static final int PVE_CHAIN_BREAK_NODE_ID = 17;
    private static final int BONUS_FORTUNE_NODE_ID = 19;
    private static final int MOB_EXPERIENCE_NODE_ID = 20;
    private static final int BONUS_LOOTING_NODE_ID = 21;
    private static final int BONE_MEAL_GROWTH_NODE_ID = 22;
    private static final int CROP_HOE_HARVEST_NODE_ID = 23;
    private static final int POTION_DURATION_NODE_ID = 24;
    private static final int POTION_SPREAD_NODE_ID = 25;
    private static final int POTION_THREE_EFFECTS_NODE_ID = 26;
    private static final int POTION_TIER_THREE_NODE_ID = 47;
    private static final int CLASS_ATTACK_WEAPON_DAMAGE_NODE_ID = 27;
    private static final int CLASS_ATTACK_ARMOR_NODE_ID = 28;
    private static final int CLASS_ATTACK_HEALTH_NODE_ID = 29;
    private static final int CLASS_ATTACK_PRECISE_DAMAGE_NODE_ID = 30;
    private static final int CLASS_ATTACK_DRAW_SPEED_NODE_ID = 31;
    private static final int CLASS_ATTACK_WEAPON_SURGE_NODE_ID = 32;
    private static final int CLASS_ATTACK_SKILL_DAMAGE_NODE_ID = 33;
    private static final int CLASS_ATTACK_DEBUFF_DAMAGE_NODE_ID = 34;
    private static final int CLASS_ATTACK_DEBUFF_DURATION_NODE_ID = 35;
    private static final int CLASS_ATTACK_COMBO_STRIKES_NODE_ID = 36;
    private static final int CLASS_SKILL_SKILL_DAMAGE_NODE_ID = 37;
    private static final int CLASS_SKILL_WEAPON_DAMAGE_FLAT_NODE_ID = 38;
    private static final int CLASS_SKILL_HEALTH_NODE_ID = 39;
    private static final int CLASS_SKILL_COOLDOWN_REDUCTION_NODE_ID = 40;
    private static final int CLASS_SKILL_WEAPON_DAMAGE_NODE_ID = 41;
    private static final int CLASS_SKILL_SURGE_NODE_ID = 42;
    private static final int CLASS_SKILL_SECOND_SKILL_DAMAGE_NODE_ID = 43;
    private static final int CLASS_SKILL_ARMOR_TOUGHNESS_NODE_ID = 44;
    private static final int CLASS_SKILL_MOVEMENT_SPEED_NODE_ID = 45;
    private static final int CLASS_SKILL_CAPSTONE_NODE_ID = 46;
    /**
     * Any node not listed in getMaxLevelForNode can go up to this level. The listed ones stop at
     * 1.
     */
    private static final int DEFAULT_MAX_NODE_LEVEL = 3;
    private static final int PVP_POINT_COST_PER_TALENT_LEVEL = 1;
    private static final int PVE_POINT_COST_PER_TALENT_LEVEL = 1;
    private static final int CLASS_POINT_COST_PER_TALENT_LEVEL = 1;
    private static final int PVP_POINT_COST_CAPSTONE_SWITCH = 1;
    /**
     * Point n costs more experience than point n−1: 400, then 540, 654, 765 and so on (see
     * getRequiredExperienceForPoint).
     */
    private static final int EXPERIENCE_BASE_COST = 400;
    private static final int EXPERIENCE_LINEAR_STEP = 100;
    /**
     * These durations are world-time ticks added to the current world time to form deadlines. A
     * class skill surge lasts 100 ticks but cannot be restarted until 160 ticks after it began.
     */
    private static final int CAPSTONE_SKILL_SURGE_DURATION_TICKS = 200;
    private static final int CLASS_SKILL_SURGE_DURATION_TICKS = 100;
    private static final int CLASS_SKILL_SURGE_COOLDOWN_TICKS = 160;

    /**
     * Concurrent maps let lookups and merges from different threads avoid structural corruption.
     * Compound updates such as merge followed by a clamp are still separate steps.
     */
    private final Map<UUID, Integer> totalLevels = new ConcurrentHashMap<>();
    /**
     * Each player's array always has NODE_COUNT entries once created through getOrCreateNodes. The
     * saved player list is built from this map's keys alone.
     */
    private final Map<UUID, int[]> nodeLevels = new ConcurrentHashMap<>();
    private final Map<UUID, Integer> pvpPoints = new ConcurrentHashMap<>();
    private final Map<UUID, Integer> pvpExperience = new ConcurrentHashMap<>();
    private final Map<UUID, Integer> pvpPointsEarnedFromExperience = new ConcurrentHashMap<>();
    /**
     * The remainder maps hold fractional bonus experience between gains. method_75 never writes
     * them, so they start empty after a load.
     */
    private final Map<UUID, Float> pvpExperienceBonusRemainders = new ConcurrentHashMap<>();
    private final Map<UUID, Integer> pvePoints = new ConcurrentHashMap<>();
    private final Map<UUID, Integer> pveExperience = new ConcurrentHashMap<>();
    private final Map<UUID, Integer> pvePointsEarnedFromExperience = new ConcurrentHashMap<>();
    private final Map<UUID, Integer> classPoints = new ConcurrentHashMap<>();
    /**
     * Class experience is a float, unlike the PVP and PVE pools, so fractional gains build up
     * directly. Its conversion loop uses a small tolerance for this reason.
     */
    private final Map<UUID, Float> classExperience = new ConcurrentHashMap<>();
    private final Map<UUID, Integer> classPointsEarnedFromExperience = new ConcurrentHashMap<>();
    private final Map<UUID, Float> pveExperienceBonusRemainders = new ConcurrentHashMap<>();
    private final Map<UUID, Float> vanillaExperienceBonusRemainders = new ConcurrentHashMap<>();
    private final Map<UUID, Float> mobExperienceBonusRemainders = new ConcurrentHashMap<>();
    /**
     * Stores 1–3 for the PVP capstone choice and 1–2 for the class capstone choice, where 0 or
     * absent means nothing chosen. Reads and saves clamp the values to these ranges.
     */
    private final Map<UUID, Integer> capstoneSelections = new ConcurrentHashMap<>();
    private final Map<UUID, Integer> classSkillCapstoneSelections = new ConcurrentHashMap<>();
    /**
     * Surge deadlines and the cooldown deadline are absolute world times in ticks. They are not
     * saved, so a reload clears any surge that is running.
     */
    private final Map<UUID, Long> capstoneSkillSurgeUntil = new ConcurrentHashMap<>();
    private final Map<UUID, Long> classSkillSurgeUntil = new ConcurrentHashMap<>();
    private final Map<UUID, Long> classSkillSurgeCooldownUntil = new ConcurrentHashMap<>();
    /**
     * Commander bonus levels are added on top of the node-derived total only in getDisplayedLevel.
     * resetNodes clears them.
     */
    private final Map<UUID, Integer> commanderBonusLevels = new ConcurrentHashMap<>();

    /**
     * Private so that instances come only from get, TYPE's factory or fromNbt, all of which start
     * with empty maps.
     */
    private OneTalentState() {
    }

    /**
     * Gives the state manager two ways to build an instance: OneTalentState::new for a fresh world
     * and fromNbt to load saved data.
     */
    private static final class_18.class_8645<OneTalentState> TYPE = new class_18.class_8645<OneTalentState>(OneTalentState::new, OneTalentState::fromNbt, null);

    /**
     * Returns the persistent instance attached to the overworld, creating it through TYPE on first
     * use. The same object comes back each time for the same server.
     */
    public static OneTalentState get(MinecraftServer server) {
        // With no server, a new empty instance is returned on every call. Nothing in this class
        // keeps it, so changes made to it are not seen by later calls.
        if (server == null) {
            return new OneTalentState();
        }
        class_3218 overworld = server.method_3847(class_1937.field_25179);
        // An overworld that isn't loaded yet falls back to one in-memory instance per server, so
        // that calls for that server still share state.
        if (overworld == null) {
            return FALLBACK_INSTANCES.computeIfAbsent(server, (s) -> new OneTalentState());
        }
        return overworld.method_17983().method_17924(TYPE, SAVE_KEY);
    }

    /**
     * Writes one compound per player found in nodeLevels. Every count is floored at 0 and every
     * selection clamped to its range, so negative values in memory never reach the save.
     */
    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (UUID uuid : this.nodeLevels.keySet()) {
            // The array is normalized on the way out, which clamps levels and resyncs the mirrored
            // class pairs without touching the live array.
            int[] nodes = normalizeNodes(this.nodeLevels.get(uuid));
            class_2487 entry = new class_2487();
            entry.method_25927(KEY_UUID, uuid);
            // The saved totalLevel is always the node sum, not the value in totalLevels. fromNbt
            // rebuilds totalLevels from the nodes as well.
            entry.method_10569(KEY_TOTAL_LEVEL, sumNodes(nodes));
            entry.method_10539(KEY_NODES, nodes);
            entry.method_10569(KEY_PVP_POINTS, Math.max(0, this.pvpPoints.getOrDefault(uuid, 0)));
            entry.method_10569(KEY_PVP_EXPERIENCE, Math.max(0, this.pvpExperience.getOrDefault(uuid, 0)));
            entry.method_10569(KEY_PVP_POINTS_EARNED, Math.max(0, this.pvpPointsEarnedFromExperience.getOrDefault(uuid, 0)));
            entry.method_10569(KEY_PVE_POINTS, Math.max(0, this.pvePoints.getOrDefault(uuid, 0)));
            entry.method_10569(KEY_PVE_EXPERIENCE, Math.max(0, this.pveExperience.getOrDefault(uuid, 0)));
            entry.method_10569(KEY_PVE_POINTS_EARNED, Math.max(0, this.pvePointsEarnedFromExperience.getOrDefault(uuid, 0)));
            entry.method_10569(KEY_CLASS_POINTS, Math.max(0, this.classPoints.getOrDefault(uuid, 0)));
            // Class experience is saved as a float tag to match its in-memory type. The other
            // experience pools are ints.
            entry.method_10548(KEY_CLASS_EXPERIENCE, Math.max(0f, this.classExperience.getOrDefault(uuid, 0f)));
            entry.method_10569(KEY_CLASS_POINTS_EARNED, Math.max(0, this.classPointsEarnedFromExperience.getOrDefault(uuid, 0)));
            // A saved capstone of 0 means no choice was made. Values outside 0–3 from setters or
            // older data are pulled back into range here.
            entry.method_10569(KEY_CAPSTONE, clamp(this.capstoneSelections.getOrDefault(uuid, 0), 0, 3));
            entry.method_10569(KEY_CLASS_SKILL_CAPSTONE, clamp(this.classSkillCapstoneSelections.getOrDefault(uuid, 0), 0, 2));
            entry.method_10569(KEY_COMMANDER_LEVELS, Math.max(0, this.commanderBonusLevels.getOrDefault(uuid, 0)));
            list.add(entry);
        }
        // Replaces any players list the passed compound already held, so each save writes the full
        // set.
        nbt.method_10566(KEY_PLAYERS, list);
        return nbt;
    }

    /**
     * Builds a fresh instance from a saved compound. Any entry that can't be read gets skipped or
     * zero-filled, and the load does not fail.
     */
    private static OneTalentState fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        OneTalentState state = new OneTalentState();
        // Tag type 9 is a list. A missing or differently typed players key yields an empty state.
        if (!nbt.method_10573(KEY_PLAYERS, 9)) {
            return state;
        }
        // Reads the list as compound elements (tag type 10), matching how method_75 writes each
        // entry.
        class_2499 list = nbt.method_10554(KEY_PLAYERS, 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            // A UUID is stored as an int array (tag type 11). An entry without one can't be keyed
            // and is dropped.
            if (!entry.method_10573(KEY_UUID, 11)) {
                continue;
            }
            UUID uuid = entry.method_25926(KEY_UUID);
            // A missing nodes array gives an all-zero tree. A present one is resized to NODE_COUNT
            // and clamped by normalizeNodes.
            int[] nodes = entry.method_10573(KEY_NODES, 11)
                ? normalizeNodes(entry.method_10561(KEY_NODES))
                : new int[NODE_COUNT];
            // normalizeNodes has already mirrored the pairs, so this second sync changes nothing
            // but keeps the rule explicit for the all-zero path.
            syncSharedClassBranchNodes(nodes);
            state.nodeLevels.put(uuid, nodes);
            // totalLevels is rebuilt from the nodes rather than read from the saved totalLevel, so
            // the two can never disagree after a load.
            state.totalLevels.put(uuid, sumNodes(nodes));
            state.pvpPoints.put(uuid, Math.max(0, entry.method_10550(KEY_PVP_POINTS)));
            state.pvpExperience.put(uuid, Math.max(0, entry.method_10550(KEY_PVP_EXPERIENCE)));
            state.pvpPointsEarnedFromExperience.put(uuid, Math.max(0, entry.method_10550(KEY_PVP_POINTS_EARNED)));
            state.pvePoints.put(uuid, Math.max(0, entry.method_10550(KEY_PVE_POINTS)));
            state.pveExperience.put(uuid, Math.max(0, entry.method_10550(KEY_PVE_EXPERIENCE)));
            state.pvePointsEarnedFromExperience.put(uuid, Math.max(0, entry.method_10550(KEY_PVE_POINTS_EARNED)));
            state.classPoints.put(uuid, Math.max(0, entry.method_10550(KEY_CLASS_POINTS)));
            state.classExperience.put(uuid, Math.max(0f, entry.method_10583(KEY_CLASS_EXPERIENCE)));
            state.classPointsEarnedFromExperience.put(uuid, Math.max(0, entry.method_10550(KEY_CLASS_POINTS_EARNED)));
            // The selection is restored even when the capstone node is 0. getSelectedCapstoneBonus
            // hides it until the node is owned.
            state.capstoneSelections.put(uuid, clamp(entry.method_10550(KEY_CAPSTONE), 0, 3));
            state.classSkillCapstoneSelections.put(uuid, clamp(entry.method_10550(KEY_CLASS_SKILL_CAPSTONE), 0, 2));
            state.commanderBonusLevels.put(uuid, Math.max(0, entry.method_10550(KEY_COMMANDER_LEVELS)));
        }
        return state;
    }

    /**
     * A null player or a player with no entry reads as 0. Unlike most getters here, this one does
     * not create a node entry.
     */
    public int getLevel(class_3222 player) {
        return player == null ? 0 : totalLevels.getOrDefault(player.method_5667(), 0);
    }

    /**
     * Overwrites the total directly, with negatives stored as 0. Any later node change recomputes
     * the total from the nodes and replaces this value.
     */
    public void setLevel(class_3222 player, int level) {
        if (player == null) {
            return;
        }
        totalLevels.put(player.method_5667(), Math.max(0, level));
        ensurePlayerEntry(player);
        method_80();
    }

    /**
     * merge adds the delta and the sign is checked afterwards. For example, a level of 2 with a
     * delta of −5 becomes −3 and is then stored as 0.
     */
    public void addLevel(class_3222 player, int delta) {
        if (player == null || delta == 0) {
            return;
        }
        totalLevels.merge(player.method_5667(), delta, Integer::sum);
        if (totalLevels.get(player.method_5667()) < 0) {
            totalLevels.put(player.method_5667(), 0);
        }
        ensurePlayerEntry(player);
        method_80();
    }

    /**
     * Bonus levels come from outside the node tree and only raise the displayed level. They do not
     * count toward talent thresholds.
     */
    public int getCommanderBonusLevels(class_3222 player) {
        if (player == null) {
            return 0;
        }
        return Math.max(0, commanderBonusLevels.getOrDefault(player.method_5667(), 0));
    }

    public void addCommanderBonusLevels(class_3222 player, int delta) {
        if (player == null || delta == 0) {
            return;
        }
        commanderBonusLevels.merge(player.method_5667(), delta, Integer::sum);
        if (commanderBonusLevels.get(player.method_5667()) < 0) {
            commanderBonusLevels.put(player.method_5667(), 0);
        }
        ensurePlayerEntry(player);
        method_80();
    }

    /**
     * Level sent to the client: the stored total plus commander bonus, never below 0.
     */
    public int getDisplayedLevel(class_3222 player) {
        return Math.max(0, getLevel(player) + getCommanderBonusLevels(player));
    }

    public int getPvpPoints(class_3222 player) {
        if (player == null) {
            return 0;
        }
        return Math.max(0, pvpPoints.getOrDefault(player.method_5667(), 0));
    }

    public void setPvpPoints(class_3222 player, int amount) {
        if (player == null) {
            return;
        }
        pvpPoints.put(player.method_5667(), Math.max(0, amount));
        ensurePlayerEntry(player);
        method_80();
    }

    public void addPvpPoints(class_3222 player, int delta) {
        if (player == null || delta == 0) {
            return;
        }
        pvpPoints.merge(player.method_5667(), delta, Integer::sum);
        if (pvpPoints.get(player.method_5667()) < 0) {
            pvpPoints.put(player.method_5667(), 0);
        }
        ensurePlayerEntry(player);
        method_80();
    }

    /**
     * Returns whether the spend went through. A non-positive amount always succeeds and changes
     * nothing, and a balance that is too small leaves the points untouched and returns false.
     */
    public boolean spendPvpPoints(class_3222 player, int amount) {
        if (player == null) {
            return false;
        }
        if (amount <= 0) {
            return true;
        }
        int current = getPvpPoints(player);
        // Checking before subtracting keeps the balance from going negative. Callers use the false
        // result to cancel the action that needed the points.
        if (current < amount) {
            return false;
        }
        pvpPoints.put(player.method_5667(), current - amount);
        ensurePlayerEntry(player);
        method_80();
        return true;
    }

    public int getPvpExperience(class_3222 player) {
        if (player == null) {
            return 0;
        }
        return Math.max(0, pvpExperience.getOrDefault(player.method_5667(), 0));
    }

    /**
     * Setting experience runs the point conversion right away. Setting 1000 with no points earned
     * yet leaves 60 experience and grants 2 points.
     */
    public void setPvpExperience(class_3222 player, int amount) {
        if (player == null) {
            return;
        }
        pvpExperience.put(player.method_5667(), Math.max(0, amount));
        convertPvpExperienceToPoints(player);
        ensurePlayerEntry(player);
        method_80();
    }

    /**
     * Returns false for a non-positive delta, so experience can only rise through this method. The
     * node 15 bonus is applied first, with fractions carried to later gains.
     */
    public boolean addPvpExperience(class_3222 player, int delta) {
        if (player == null || delta <= 0) {
            return false;
        }
        // PVP and PVE share the same talent bonus, but each has its own remainder map, so a
        // fraction earned in one pool never spills into the other.
        int gain = applyPercentGainWithRemainder(player, delta, getTalentExperienceBonus(player), pvpExperienceBonusRemainders);
        if (gain <= 0) {
            return false;
        }
        pvpExperience.merge(player.method_5667(), gain, Integer::sum);
        if (pvpExperience.get(player.method_5667()) < 0) {
            pvpExperience.put(player.method_5667(), 0);
        }
        // Converting right after the gain keeps stored experience below the cost of the next
        // point.
        convertPvpExperienceToPoints(player);
        ensurePlayerEntry(player);
        method_80();
        return true;
    }

    public int getPvpPointsEarnedFromExperience(class_3222 player) {
        if (player == null) {
            return 0;
        }
        return Math.max(0, pvpPointsEarnedFromExperience.getOrDefault(player.method_5667(), 0));
    }

    /**
     * The next point is number earned + 1. With 2 points already earned from experience, this asks
     * for point 3 and returns 654.
     */
    public int getRequiredPvpExperienceForNextPoint(class_3222 player) {
        return getRequiredExperienceForPoint(getPvpPointsEarnedFromExperience(player) + 1);
    }

    public int getPvePoints(class_3222 player) {
        if (player == null) {
            return 0;
        }
        return Math.max(0, pvePoints.getOrDefault(player.method_5667(), 0));
    }

    public void setPvePoints(class_3222 player, int amount) {
        if (player == null) {
            return;
        }
        pvePoints.put(player.method_5667(), Math.max(0, amount));
        ensurePlayerEntry(player);
        method_80();
    }

    public void addPvePoints(class_3222 player, int delta) {
        if (player == null || delta == 0) {
            return;
        }
        pvePoints.merge(player.method_5667(), delta, Integer::sum);
        if (pvePoints.get(player.method_5667()) < 0) {
            pvePoints.put(player.method_5667(), 0);
        }
        ensurePlayerEntry(player);
        method_80();
    }

    public boolean spendPvePoints(class_3222 player, int amount) {
        if (player == null) {
            return false;
        }
        if (amount <= 0) {
            return true;
        }
        int current = getPvePoints(player);
        if (current < amount) {
            return false;
        }
        pvePoints.put(player.method_5667(), current - amount);
        ensurePlayerEntry(player);
        method_80();
        return true;
    }

    public int getClassPoints(class_3222 player) {
        if (player == null) {
            return 0;
        }
        return Math.max(0, classPoints.getOrDefault(player.method_5667(), 0));
    }

    public void setClassPoints(class_3222 player, int amount) {
        if (player == null) {
            return;
        }
        classPoints.put(player.method_5667(), Math.max(0, amount));
        ensurePlayerEntry(player);
        method_80();
    }

    public void addClassPoints(class_3222 player, int delta) {
        if (player == null || delta == 0) {
            return;
        }
        classPoints.merge(player.method_5667(), delta, Integer::sum);
        if (classPoints.get(player.method_5667()) < 0) {
            classPoints.put(player.method_5667(), 0);
        }
        ensurePlayerEntry(player);
        method_80();
    }

    public boolean spendClassPoints(class_3222 player, int amount) {
        if (player == null) {
            return false;
        }
        if (amount <= 0) {
            return true;
        }
        int current = getClassPoints(player);
        if (current < amount) {
            return false;
        }
        classPoints.put(player.method_5667(), current - amount);
        ensurePlayerEntry(player);
        method_80();
        return true;
    }

    /**
     * Returns the float pool directly, without rounding. The client gets this exact value in sync.
     */
    public float getClassExperience(class_3222 player) {
        if (player == null) {
            return 0f;
        }
        return Math.max(0f, classExperience.getOrDefault(player.method_5667(), 0f));
    }

    public void setClassExperience(class_3222 player, float amount) {
        if (player == null) {
            return;
        }
        classExperience.put(player.method_5667(), Math.max(0f, amount));
        convertClassExperienceToPoints(player);
        ensurePlayerEntry(player);
        method_80();
    }

    /**
     * No percentage bonus applies here, unlike the PVP and PVE adders. Fractions stay in the float
     * pool itself rather than in a remainder map.
     */
    public boolean addClassExperience(class_3222 player, float delta) {
        if (player == null || delta <= 0f) {
            return false;
        }
        classExperience.merge(player.method_5667(), delta, Float::sum);
        if (classExperience.get(player.method_5667()) < 0f) {
            classExperience.put(player.method_5667(), 0f);
        }
        convertClassExperienceToPoints(player);
        ensurePlayerEntry(player);
        method_80();
        return true;
    }

    public int getClassPointsEarnedFromExperience(class_3222 player) {
        if (player == null) {
            return 0;
        }
        return Math.max(0, classPointsEarnedFromExperience.getOrDefault(player.method_5667(), 0));
    }

    /**
     * The class pool uses the same cost curve as PVP and PVE but counts its own earned points.
     */
    public int getRequiredClassExperienceForNextPoint(class_3222 player) {
        return getRequiredExperienceForPoint(getClassPointsEarnedFromExperience(player) + 1);
    }

    public int getPveExperience(class_3222 player) {
        if (player == null) {
            return 0;
        }
        return Math.max(0, pveExperience.getOrDefault(player.method_5667(), 0));
    }

    public void setPveExperience(class_3222 player, int amount) {
        if (player == null) {
            return;
        }
        pveExperience.put(player.method_5667(), Math.max(0, amount));
        convertPveExperienceToPoints(player);
        ensurePlayerEntry(player);
        method_80();
    }

    public boolean addPveExperience(class_3222 player, int delta) {
        if (player == null || delta <= 0) {
            return false;
        }
        int gain = applyPercentGainWithRemainder(player, delta, getTalentExperienceBonus(player), pveExperienceBonusRemainders);
        if (gain <= 0) {
            return false;
        }
        pveExperience.merge(player.method_5667(), gain, Integer::sum);
        if (pveExperience.get(player.method_5667()) < 0) {
            pveExperience.put(player.method_5667(), 0);
        }
        convertPveExperienceToPoints(player);
        ensurePlayerEntry(player);
        method_80();
        return true;
    }

    public int getPvePointsEarnedFromExperience(class_3222 player) {
        if (player == null) {
            return 0;
        }
        return Math.max(0, pvePointsEarnedFromExperience.getOrDefault(player.method_5667(), 0));
    }

    public int getRequiredPveExperienceForNextPoint(class_3222 player) {
        return getRequiredExperienceForPoint(getPvePointsEarnedFromExperience(player) + 1);
    }

    /**
     * Returns the amount increased by the vanilla experience bonus that OneTalentBonuses reports.
     * A null player or a non-positive amount passes through unchanged.
     */
    public int applyVanillaExperienceBonus(class_3222 player, int amount) {
        if (player == null || amount <= 0) {
            return amount;
        }
        return applyPercentGainWithRemainder(
            player,
            amount,
            OneTalentBonuses.getVanillaExperienceBonus(player),
            vanillaExperienceBonusRemainders
        );
    }

    /**
     * Same as the vanilla path but uses the mob-kill bonus and its own remainder map, so fractions
     * from the two sources never mix.
     */
    public int applyMobExperienceBonus(class_3222 player, int amount) {
        if (player == null || amount <= 0) {
            return amount;
        }
        return applyPercentGainWithRemainder(
            player,
            amount,
            OneTalentBonuses.getMobKillExperienceBonus(player),
            mobExperienceBonusRemainders
        );
    }

    /**
     * Sends the displayed level, a copy of the node array and every pool with its next-point cost.
     * The arguments must stay in the order the payload's constructor expects.
     */
    public void sync(class_3222 player) {
        ServerPlayNetworking.send(
            player,
            new OneTalentSyncS2CPayload(
                getDisplayedLevel(player),
                copyNodeLevels(player),
                getSelectedCapstoneBonus(player),
                getSelectedClassSkillCapstoneBonus(player),
                getPvpPoints(player),
                getPvpExperience(player),
                getRequiredPvpExperienceForNextPoint(player),
                getPvePoints(player),
                getPveExperience(player),
                getRequiredPveExperienceForNextPoint(player),
                getClassPoints(player),
                getClassExperience(player),
                getRequiredClassExperienceForNextPoint(player)
            )
        );
    }

    /**
     * Out-of-range ids read as 0. Reading a valid id creates an empty node array for an unknown
     * player and resyncs the mirrored pairs.
     */
    public int getNodeLevel(class_3222 player, int nodeId) {
        if (player == null || nodeId < 0 || nodeId >= NODE_COUNT) {
            return 0;
        }
        return getOrCreateNodes(player)[nodeId];
    }

    /**
     * Hides a stored selection while node 12 is 0, so a choice made earlier does nothing until the
     * capstone is owned.
     */
    public int getSelectedCapstoneBonus(class_3222 player) {
        if (player == null) {
            return 0;
        }
        if (getNodeLevel(player, CAPSTONE_NODE_ID) <= 0) {
            return 0;
        }
        return clamp(capstoneSelections.getOrDefault(player.method_5667(), 0), 0, 3);
    }

    /**
     * Accepts ids 1–3 only once node 12 is owned. The first choice is free, a switch costs
     * PVP_POINT_COST_CAPSTONE_SWITCH points, and picking the current choice again returns false
     * without charging.
     */
    public boolean setSelectedCapstoneBonus(class_3222 player, int bonusId) {
        if (player == null || getNodeLevel(player, CAPSTONE_NODE_ID) <= 0 || bonusId < 1 || bonusId > 3) {
            return false;
        }
        int current = getSelectedCapstoneBonus(player);
        if (current == bonusId) {
            return false;
        }
        // current is 0 only before any choice, so the charge applies only to switches. If the
        // spend fails, the old choice stays.
        if (current != 0 && !spendPvpPoints(player, PVP_POINT_COST_CAPSTONE_SWITCH)) {
            return false;
        }
        capstoneSelections.put(player.method_5667(), bonusId);
        // Only choice 3 uses the skill surge timer, so moving away from it clears any surge still
        // running.
        if (bonusId != 3) {
            capstoneSkillSurgeUntil.remove(player.method_5667());
        }
        ensurePlayerEntry(player);
        method_80();
        return true;
    }

    /**
     * Reports 0 unless the player's class is on one of the class branches and the class capstone
     * is owned. Nodes 36 and 46 mirror each other, so either one counts.
     */
    public int getSelectedClassSkillCapstoneBonus(class_3222 player) {
        if (player == null || !isClassBranchClass(player)) {
            return 0;
        }
        // Either node unlocks the choice, and because the two are mirrored, owning one means
        // owning both.
        if (getNodeLevel(player, CLASS_ATTACK_COMBO_STRIKES_NODE_ID) <= 0
            && getNodeLevel(player, CLASS_SKILL_CAPSTONE_NODE_ID) <= 0) {
            return 0;
        }
        return clamp(classSkillCapstoneSelections.getOrDefault(player.method_5667(), 0), 0, 2);
    }

    /**
     * Allows ids 1–2. A switch from an existing choice costs CLASS_POINT_COST_PER_TALENT_LEVEL
     * class points, while the first pick is free.
     */
    public boolean setSelectedClassSkillCapstoneBonus(class_3222 player, int bonusId) {
        if (player == null || !isClassBranchClass(player)) {
            return false;
        }
        if (getNodeLevel(player, CLASS_ATTACK_COMBO_STRIKES_NODE_ID) <= 0
            && getNodeLevel(player, CLASS_SKILL_CAPSTONE_NODE_ID) <= 0) {
            return false;
        }
        if (bonusId < 1 || bonusId > 2) {
            return false;
        }
        int current = getSelectedClassSkillCapstoneBonus(player);
        if (current == bonusId) {
            return false;
        }
        // Fails without changing the choice when the class point spend fails.
        if (current != 0 && !spendClassPoints(player, CLASS_POINT_COST_PER_TALENT_LEVEL)) {
            return false;
        }
        classSkillCapstoneSelections.put(player.method_5667(), bonusId);
        ensurePlayerEntry(player);
        method_80();
        return true;
    }

    /**
     * Only capstone choice 3 starts a surge. Triggering again while one is running moves the
     * deadline to 200 ticks from now and does not add to it.
     */
    public void triggerCapstoneSkillSurge(class_3222 player) {
        if (player == null || player.method_51469() == null) {
            return;
        }
        if (getSelectedCapstoneBonus(player) != 3) {
            return;
        }
        // For example, triggering at world time 1000 makes the surge last while the time is below
        // 1200.
        long until = player.method_51469().method_8510() + CAPSTONE_SKILL_SURGE_DURATION_TICKS;
        capstoneSkillSurgeUntil.put(player.method_5667(), until);
    }

    /**
     * Checks the deadline lazily. An expired entry is removed here, so no tick handler is needed
     * to clear it.
     */
    public boolean hasCapstoneSkillSurge(class_3222 player) {
        if (player == null || player.method_51469() == null) {
            return false;
        }
        if (getSelectedCapstoneBonus(player) != 3) {
            return false;
        }
        long now = player.method_51469().method_8510();
        long until = capstoneSkillSurgeUntil.getOrDefault(player.method_5667(), 0L);
        // The deadline itself counts as expired, so the surge is active only while now is strictly
        // less than until.
        if (until <= now) {
            capstoneSkillSurgeUntil.remove(player.method_5667());
            return false;
        }
        return true;
    }

    /**
     * Needs a skill-branch class and node 42. The cooldown deadline is set at trigger time, so a
     * surge started at time 1000 runs until 1100 and cannot start again before 1160.
     */
    public void triggerClassSkillSurge(class_3222 player) {
        if (player == null || player.method_51469() == null) {
            return;
        }
        if (!isClassSkillBranchClass(player)) {
            return;
        }
        if (getNodeLevel(player, CLASS_SKILL_SURGE_NODE_ID) <= 0) {
            return;
        }
        UUID uuid = player.method_5667();
        long now = player.method_51469().method_8510();
        // While the cooldown is running, the trigger is ignored silently. The current surge keeps
        // its deadline.
        long cooldownUntil = classSkillSurgeCooldownUntil.getOrDefault(uuid, 0L);
        if (cooldownUntil > now) {
            return;
        }
        // Both deadlines are written together, so the cooldown is always measured from the start
        // of the surge.
        classSkillSurgeUntil.put(uuid, now + CLASS_SKILL_SURGE_DURATION_TICKS);
        classSkillSurgeCooldownUntil.put(uuid, now + CLASS_SKILL_SURGE_COOLDOWN_TICKS);
    }

    /**
     * Checks the same class and node conditions as the trigger, so changing class or losing node
     * 42 ends the surge effect at once.
     */
    public boolean hasClassSkillSurge(class_3222 player) {
        if (player == null || player.method_51469() == null) {
            return false;
        }
        if (!isClassSkillBranchClass(player)) {
            return false;
        }
        if (getNodeLevel(player, CLASS_SKILL_SURGE_NODE_ID) <= 0) {
            return false;
        }
        UUID uuid = player.method_5667();
        long now = player.method_51469().method_8510();
        long until = classSkillSurgeUntil.getOrDefault(uuid, 0L);
        if (until <= now) {
            classSkillSurgeUntil.remove(uuid);
            return false;
        }
        return true;
    }

    /**
     * Sets a level directly, with no prerequisite check and no point cost. The level is clamped to
     * the node's maximum, and a class node also sets its mirrored partner.
     */
    public void setNodeLevel(class_3222 player, int nodeId, int level) {
        if (player == null || nodeId < 0 || nodeId >= NODE_COUNT) {
            return;
        }
        int[] nodes = getOrCreateNodes(player);
        // Class nodes must go through the shared setter, or the next sync would pull both nodes up
        // to the larger of the two levels.
        if (isClassNode(nodeId)) {
            setSharedClassNodeLevel(nodes, nodeId, level);
        } else {
            nodes[nodeId] = clamp(level, 0, getMaxLevelForNode(nodeId));
        }
        // Clearing the capstone also drops its choice and any running surge, so nothing stays
        // active without the node.
        if (nodeId == CAPSTONE_NODE_ID && nodes[nodeId] <= 0) {
            capstoneSelections.remove(player.method_5667());
            capstoneSkillSurgeUntil.remove(player.method_5667());
        }
        if (nodeId == CLASS_SKILL_SURGE_NODE_ID && nodes[nodeId] <= 0) {
            classSkillSurgeUntil.remove(player.method_5667());
            classSkillSurgeCooldownUntil.remove(player.method_5667());
        }
        // Clearing either mirrored class capstone removes the class capstone choice.
        if ((nodeId == CLASS_ATTACK_COMBO_STRIKES_NODE_ID || nodeId == CLASS_SKILL_CAPSTONE_NODE_ID)
            && nodes[nodeId] <= 0) {
            classSkillCapstoneSelections.remove(player.method_5667());
        }
        // The total is recomputed from the nodes after every change, which replaces any value set
        // through setLevel or addLevel.
        recalcTotalLevel(player);
        method_80();
    }

    /**
     * Order of checks: valid id, prerequisites met, below max, class branch matches, then payment
     * from the pool that matches the node. Only after payment succeeds does the level go up by
     * one.
     */
    public boolean upgradeNode(class_3222 player, int nodeId) {
        if (player == null || nodeId < 0 || nodeId >= NODE_COUNT) {
            return false;
        }
        int[] nodes = getOrCreateNodes(player);
        int max = getMaxLevelForNode(nodeId);
        // Unlock is checked against the current array. For a skill node the rule uses the
        // skill-side prerequisites, which mirror the attack side.
        if (!isNodeUnlocked(nodes, nodeId) || nodes[nodeId] >= max) {
            return false;
        }
        // A class may only buy nodes on its own branch. An attack node bought by an attack class
        // also raises the mirrored skill node through the shared setter.
        if (isClassAttackNode(nodeId) && !isClassAttackBranchClass(player)) {
            return false;
        }
        if (isClassSkillNode(nodeId) && !isClassSkillBranchClass(player)) {
            return false;
        }
        // Class nodes cost class points, nodes 13–26 and 47 cost PVE points, and everything else
        // costs PVP points. The price comes from getUpgradeCostForNode.
        if (isClassNode(nodeId)) {
            if (!spendClassPoints(player, getUpgradeCostForNode(nodeId))) {
                return false;
            }
        } else if (isPveNode(nodeId)) {
            if (!spendPvePoints(player, getUpgradeCostForNode(nodeId))) {
                return false;
            }
        } else if (!spendPvpPoints(player, getUpgradeCostForNode(nodeId))) {
            return false;
        }
        // The shared setter clamps to the maximum and writes the partner as well. A plain
        // increment would leave the pair out of step.
        if (isClassNode(nodeId)) {
            setSharedClassNodeLevel(nodes, nodeId, nodes[nodeId] + 1);
        } else {
            nodes[nodeId]++;
        }
        if (nodeId == CAPSTONE_NODE_ID && nodes[nodeId] <= 0) {
            capstoneSelections.remove(player.method_5667());
            capstoneSkillSurgeUntil.remove(player.method_5667());
        }
        if (nodeId == CLASS_SKILL_SURGE_NODE_ID && nodes[nodeId] <= 0) {
            classSkillSurgeUntil.remove(player.method_5667());
            classSkillSurgeCooldownUntil.remove(player.method_5667());
        }
        recalcTotalLevel(player);
        method_80();
        return true;
    }

    /**
     * Clears the node tree, the capstone choices, the surge timers and commander bonus levels.
     * Points and experience already spent are not refunded.
     */
    public void resetNodes(class_3222 player) {
        if (player == null) {
            return;
        }
        // A new zeroed array replaces the old one, so any caller still holding the old array no
        // longer sees the live state.
        nodeLevels.put(player.method_5667(), new int[NODE_COUNT]);
        totalLevels.put(player.method_5667(), 0);
        capstoneSelections.remove(player.method_5667());
        capstoneSkillSurgeUntil.remove(player.method_5667());
        classSkillSurgeUntil.remove(player.method_5667());
        classSkillSurgeCooldownUntil.remove(player.method_5667());
        classSkillCapstoneSelections.remove(player.method_5667());
        commanderBonusLevels.remove(player.method_5667());
        method_80();
    }

    /**
     * Spends experience point by point along the cost curve. Each point earned adds one PVP point
     * and sends a message. For example, 1000 experience with 0 earned pays 400 and then 540,
     * leaving 60.
     */
    private void convertPvpExperienceToPoints(class_3222 player) {
        if (player == null) {
            return;
        }
        int experience = getPvpExperience(player);
        int earnedPoints = getPvpPointsEarnedFromExperience(player);
        // The cost is recomputed from the running count on each pass, so a large gain can cross
        // several points in one call.
        while (experience >= getRequiredExperienceForPoint(earnedPoints + 1)) {
            experience -= getRequiredExperienceForPoint(earnedPoints + 1);
            earnedPoints += 1;
            addPvpPoints(player, 1);
            player.method_7353(class_2561.method_43471("message.heritage.talent.pvp_point"), false);
        }
        // The leftover experience and the new earned count are written only after the loop, since
        // the loop works on local copies.
        pvpExperience.put(player.method_5667(), Math.max(0, experience));
        pvpPointsEarnedFromExperience.put(player.method_5667(), Math.max(0, earnedPoints));
        ensurePlayerEntry(player);
        method_80();
    }

    private void convertPveExperienceToPoints(class_3222 player) {
        if (player == null) {
            return;
        }
        int experience = getPveExperience(player);
        int earnedPoints = getPvePointsEarnedFromExperience(player);
        while (experience >= getRequiredExperienceForPoint(earnedPoints + 1)) {
            experience -= getRequiredExperienceForPoint(earnedPoints + 1);
            earnedPoints += 1;
            addPvePoints(player, 1);
            player.method_7353(class_2561.method_43471("message.heritage.talent.pve_point"), false);
        }
        pveExperience.put(player.method_5667(), Math.max(0, experience));
        pvePointsEarnedFromExperience.put(player.method_5667(), Math.max(0, earnedPoints));
        ensurePlayerEntry(player);
        method_80();
    }

    /**
     * Same conversion as the int pools, but on floats. Class points are granted one at a time
     * through addClassPoints.
     */
    private void convertClassExperienceToPoints(class_3222 player) {
        if (player == null) {
            return;
        }
        float experience = getClassExperience(player);
        int earnedPoints = getClassPointsEarnedFromExperience(player);
        // The 0.0001 tolerance lets float sums that fall just short, such as 399.9999, still pay
        // for a 400-cost point.
        while (experience + 0.0001f >= getRequiredExperienceForPoint(earnedPoints + 1)) {
            experience -= getRequiredExperienceForPoint(earnedPoints + 1);
            earnedPoints += 1;
            addClassPoints(player, 1);
            player.method_7353(class_2561.method_43471("message.heritage.talent.class_point"), false);
        }
        classExperience.put(player.method_5667(), Math.max(0f, experience));
        classPointsEarnedFromExperience.put(player.method_5667(), Math.max(0, earnedPoints));
        ensurePlayerEntry(player);
        method_80();
    }

    /**
     * Point 1 costs 400. Each later point costs 400 + 100·(n−1) + round(10% of the previous cost),
     * so point 2 = 400 + 100 + 40 = 540 and point 3 = 400 + 200 + 54 = 654.
     */
    private static int getRequiredExperienceForPoint(int pointNumber) {
        if (pointNumber <= 1) {
            return EXPERIENCE_BASE_COST;
        }
        int previous = EXPERIENCE_BASE_COST;
        for (int currentPoint = 2; currentPoint <= pointNumber; currentPoint++) {
            // Each cost depends on the one before it, so the loop runs in O(n) steps for point n
            // rather than using a closed form.
            previous = EXPERIENCE_BASE_COST + EXPERIENCE_LINEAR_STEP * (currentPoint - 1) + Math.round(previous * 0.10f);
        }
        return previous;
    }

    /**
     * Gives back a separate array so the payload and callers can't change the live levels. It also
     * creates an entry for a player who had none.
     */
    public int[] copyNodeLevels(class_3222 player) {
        int[] src = getOrCreateNodes(player);
        int[] copy = new int[NODE_COUNT];
        System.arraycopy(src, 0, copy, 0, NODE_COUNT);
        return copy;
    }

    public boolean hasAnyTalentActivated(class_3222 player) {
        return hasAtLeastTalentLevels(player, 1);
    }

    /**
     * Counts mirrored class pairs once, so buying one attack node raises this total by 1, not 2.
     */
    public boolean hasAtLeastTalentLevels(class_3222 player, int minimumLevels) {
        if (player == null) {
            return false;
        }
        return sumNodes(getOrCreateNodes(player)) >= Math.max(0, minimumLevels);
    }

    /**
     * Each branch must reach the minimum on its own. The class range 27–46 counts both mirrors, so
     * one bought class level adds 2 to that branch's sum.
     */
    public boolean hasAtLeastTalentLevelsInEveryBranch(class_3222 player, int minimumLevels) {
        if (player == null) {
            return false;
        }
        int[] nodes = getOrCreateNodes(player);
        int minimum = Math.max(0, minimumLevels);
        // The PVP range runs up to and including the capstone at 12. The PVE range stops at 26 and
        // leaves out node 47.
        return sumNodes(nodes, 0, CAPSTONE_NODE_ID) >= minimum
            && sumNodes(nodes, FIRST_PVE_NODE_ID, LAST_PVE_NODE_ID) >= minimum
            && sumNodes(nodes, CLASS_ATTACK_WEAPON_DAMAGE_NODE_ID, CLASS_SKILL_CAPSTONE_NODE_ID) >= minimum;
    }

    /**
     * True once node 12 has at least one level, whether or not a capstone choice has been made.
     */
    public boolean hasPvpFinalTalentActivated(class_3222 player) {
        return getNodeLevel(player, CAPSTONE_NODE_ID) > 0;
    }

    public boolean hasClassFinalTalentActivated(class_3222 player) {
        return getNodeLevel(player, CLASS_ATTACK_COMBO_STRIKES_NODE_ID) > 0
            || getNodeLevel(player, CLASS_SKILL_CAPSTONE_NODE_ID) > 0;
    }

    /**
     * Covers the PVE nodes that getUpgradeCostForNode prices at 2 points. All of them have a
     * maximum level of 1.
     */
    public boolean hasAnyPveEdgeTalentActivated(class_3222 player) {
        return getNodeLevel(player, PVE_CHAIN_BREAK_NODE_ID) > 0
            || getNodeLevel(player, BONUS_FORTUNE_NODE_ID) > 0
            || getNodeLevel(player, BONUS_LOOTING_NODE_ID) > 0
            || getNodeLevel(player, CROP_HOE_HARVEST_NODE_ID) > 0
            || getNodeLevel(player, POTION_THREE_EFFECTS_NODE_ID) > 0
            || getNodeLevel(player, POTION_TIER_THREE_NODE_ID) > 0;
    }

    /**
     * Compares every node, mirrored skill nodes included, against its maximum. Because pairs share
     * the same maximum, syncing keeps them consistent.
     */
    public boolean hasAllTalentsMaxed(class_3222 player) {
        if (player == null) {
            return false;
        }
        int[] nodes = getOrCreateNodes(player);
        for (int nodeId = 0; nodeId < NODE_COUNT; nodeId++) {
            if (nodes[nodeId] < getMaxLevelForNode(nodeId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills every node to its maximum and picks choice 1 for both capstones, whatever the player's
     * class is. It also clears all surge timers.
     */
    public void setAllTalentsMaxed(class_3222 player) {
        if (player == null) {
            return;
        }
        int[] nodes = getOrCreateNodes(player);
        for (int nodeId = 0; nodeId < NODE_COUNT; nodeId++) {
            nodes[nodeId] = getMaxLevelForNode(nodeId);
        }
        // Mirrored pairs already share their maximum, so this sync only confirms the pairs are
        // equal.
        syncSharedClassBranchNodes(nodes);
        UUID uuid = player.method_5667();
        capstoneSelections.put(uuid, 1);
        classSkillCapstoneSelections.put(uuid, 1);
        capstoneSkillSurgeUntil.remove(uuid);
        classSkillSurgeUntil.remove(uuid);
        classSkillSurgeCooldownUntil.remove(uuid);
        recalcTotalLevel(player);
        ensurePlayerEntry(player);
        method_80();
    }

    /**
     * The total is always the node sum with each mirrored pair counted once, never a running
     * counter.
     */
    private void recalcTotalLevel(class_3222 player) {
        int[] nodes = getOrCreateNodes(player);
        totalLevels.put(player.method_5667(), sumNodes(nodes));
    }

    /**
     * Creates a zeroed array for a new player and resyncs the pairs on every access. Most reads
     * therefore also write into the map.
     */
    private int[] getOrCreateNodes(class_3222 player) {
        int[] nodes = nodeLevels.computeIfAbsent(player.method_5667(), id -> new int[NODE_COUNT]);
        syncSharedClassBranchNodes(nodes);
        return nodes;
    }

    /**
     * Saving walks only nodeLevels. Creating the array here lets a player whose only change was
     * points or experience still be saved.
     */
    private void ensurePlayerEntry(class_3222 player) {
        if (player == null) {
            return;
        }
        getOrCreateNodes(player);
    }

    // Attack and skill branch nodes share their levels pairwise.
    private static void syncSharedClassBranchNodes(int[] nodes) {
        if (nodes == null || nodes.length < NODE_COUNT) {
            return;
        }
        for (int attackId = CLASS_ATTACK_WEAPON_DAMAGE_NODE_ID; attackId <= CLASS_ATTACK_COMBO_STRIKES_NODE_ID; attackId++) {
            int skillId = getPairedClassNodeId(attackId);
            int max = Math.min(getMaxLevelForNode(attackId), getMaxLevelForNode(skillId));
            // Taking the maximum means a level raised on either side is never lost when the pair
            // is merged.
            int shared = clamp(Math.max(nodes[attackId], nodes[skillId]), 0, max);
            nodes[attackId] = shared;
            nodes[skillId] = shared;
        }
    }

    /**
     * Maps 27+k to 37+k and 37+k back to 27+k for k from 0 to 9. For example, 32 maps to 42 and 45
     * maps to 35. Any other id maps to itself.
     */
    private static int getPairedClassNodeId(int nodeId) {
        if (nodeId >= CLASS_ATTACK_WEAPON_DAMAGE_NODE_ID && nodeId <= CLASS_ATTACK_COMBO_STRIKES_NODE_ID) {
            return CLASS_SKILL_SKILL_DAMAGE_NODE_ID + (nodeId - CLASS_ATTACK_WEAPON_DAMAGE_NODE_ID);
        }
        if (nodeId >= CLASS_SKILL_SKILL_DAMAGE_NODE_ID && nodeId <= CLASS_SKILL_CAPSTONE_NODE_ID) {
            return CLASS_ATTACK_WEAPON_DAMAGE_NODE_ID + (nodeId - CLASS_SKILL_SKILL_DAMAGE_NODE_ID);
        }
        return nodeId;
    }

    /**
     * Clamps to the node's own maximum, then copies the result to its partner, clamped to the
     * partner's maximum. Non-class ids only set themselves.
     */
    private static void setSharedClassNodeLevel(int[] nodes, int nodeId, int level) {
        if (nodes == null || nodeId < 0 || nodeId >= NODE_COUNT) {
            return;
        }
        int clamped = clamp(level, 0, getMaxLevelForNode(nodeId));
        nodes[nodeId] = clamped;
        int pairedId = getPairedClassNodeId(nodeId);
        if (pairedId != nodeId && pairedId >= 0 && pairedId < NODE_COUNT) {
            nodes[pairedId] = clamp(clamped, 0, getMaxLevelForNode(pairedId));
        }
    }

    /**
     * Prerequisite graph: a node is open once the listed earlier nodes have at least one level.
     * Branch roots 0, 13, 27 and 37 are always open, and any unknown id is locked.
     */
    private static boolean isNodeUnlocked(int[] nodes, int nodeId) {
        return switch (nodeId) {
            case 0 -> true;
            case 1, 2 -> nodes[0] >= 1;
            case 3 -> nodes[1] >= 1;
            case 4 -> nodes[2] >= 1;
            case 5 -> nodes[3] >= 1 && nodes[4] >= 1;
            case 6 -> nodes[3] >= 1;
            case 7 -> nodes[4] >= 1;
            case 8, 9 -> nodes[5] >= 1;
            case 10 -> nodes[6] >= 1;
            case 11 -> nodes[7] >= 1;
            // The PVP capstone needs every red node at level 1 or more and at least 24 of their 36
            // possible levels.
            case CAPSTONE_NODE_ID -> hasRedCapstoneRequirements(nodes);
            case FIRST_PVE_NODE_ID -> true;
            case 14 -> nodes[FIRST_PVE_NODE_ID] >= 1;
            case PVE_EXPERIENCE_NODE_ID -> nodes[14] >= 1;
            case 16 -> nodes[PVE_EXPERIENCE_NODE_ID] >= 1;
            case PVE_CHAIN_BREAK_NODE_ID -> nodes[16] >= 1;
            case 18 -> nodes[PVE_EXPERIENCE_NODE_ID] >= 1;
            case BONUS_FORTUNE_NODE_ID -> nodes[18] >= 1;
            case MOB_EXPERIENCE_NODE_ID -> nodes[PVE_EXPERIENCE_NODE_ID] >= 1;
            case BONUS_LOOTING_NODE_ID -> nodes[MOB_EXPERIENCE_NODE_ID] >= 1;
            case BONE_MEAL_GROWTH_NODE_ID -> nodes[PVE_EXPERIENCE_NODE_ID] >= 1;
            case CROP_HOE_HARVEST_NODE_ID -> nodes[BONE_MEAL_GROWTH_NODE_ID] >= 1;
            case POTION_DURATION_NODE_ID -> nodes[PVE_EXPERIENCE_NODE_ID] >= 1;
            case POTION_SPREAD_NODE_ID -> nodes[POTION_DURATION_NODE_ID] >= 1;
            case POTION_THREE_EFFECTS_NODE_ID -> nodes[POTION_SPREAD_NODE_ID] >= 1;
            // The two class branch roots are both open, but upgradeNode still limits each branch
            // to the classes that match it.
            case CLASS_ATTACK_WEAPON_DAMAGE_NODE_ID -> true;
            case CLASS_ATTACK_ARMOR_NODE_ID, CLASS_ATTACK_HEALTH_NODE_ID -> nodes[CLASS_ATTACK_WEAPON_DAMAGE_NODE_ID] >= 1;
            case CLASS_ATTACK_PRECISE_DAMAGE_NODE_ID -> nodes[CLASS_ATTACK_ARMOR_NODE_ID] >= 1;
            case CLASS_ATTACK_DRAW_SPEED_NODE_ID -> nodes[CLASS_ATTACK_HEALTH_NODE_ID] >= 1;
            case CLASS_ATTACK_WEAPON_SURGE_NODE_ID -> nodes[CLASS_ATTACK_ARMOR_NODE_ID] >= 1 && nodes[CLASS_ATTACK_HEALTH_NODE_ID] >= 1;
            case CLASS_ATTACK_SKILL_DAMAGE_NODE_ID -> nodes[CLASS_ATTACK_PRECISE_DAMAGE_NODE_ID] >= 1;
            case CLASS_ATTACK_DEBUFF_DAMAGE_NODE_ID -> nodes[CLASS_ATTACK_DRAW_SPEED_NODE_ID] >= 1;
            case CLASS_ATTACK_DEBUFF_DURATION_NODE_ID -> nodes[CLASS_ATTACK_WEAPON_SURGE_NODE_ID] >= 1;
            case CLASS_ATTACK_COMBO_STRIKES_NODE_ID -> nodes[CLASS_ATTACK_SKILL_DAMAGE_NODE_ID] >= 1
                && nodes[CLASS_ATTACK_DEBUFF_DAMAGE_NODE_ID] >= 1
                && nodes[CLASS_ATTACK_DEBUFF_DURATION_NODE_ID] >= 1;
            case CLASS_SKILL_SKILL_DAMAGE_NODE_ID -> true;
            case CLASS_SKILL_WEAPON_DAMAGE_FLAT_NODE_ID, CLASS_SKILL_HEALTH_NODE_ID -> nodes[CLASS_SKILL_SKILL_DAMAGE_NODE_ID] >= 1;
            case CLASS_SKILL_COOLDOWN_REDUCTION_NODE_ID -> nodes[CLASS_SKILL_WEAPON_DAMAGE_FLAT_NODE_ID] >= 1;
            case CLASS_SKILL_WEAPON_DAMAGE_NODE_ID -> nodes[CLASS_SKILL_HEALTH_NODE_ID] >= 1;
            case CLASS_SKILL_SURGE_NODE_ID -> nodes[CLASS_SKILL_WEAPON_DAMAGE_FLAT_NODE_ID] >= 1 && nodes[CLASS_SKILL_HEALTH_NODE_ID] >= 1;
            case CLASS_SKILL_SECOND_SKILL_DAMAGE_NODE_ID -> nodes[CLASS_SKILL_COOLDOWN_REDUCTION_NODE_ID] >= 1;
            case CLASS_SKILL_ARMOR_TOUGHNESS_NODE_ID -> nodes[CLASS_SKILL_WEAPON_DAMAGE_NODE_ID] >= 1;
            case CLASS_SKILL_MOVEMENT_SPEED_NODE_ID -> nodes[CLASS_SKILL_SURGE_NODE_ID] >= 1;
            case CLASS_SKILL_CAPSTONE_NODE_ID -> nodes[CLASS_SKILL_SECOND_SKILL_DAMAGE_NODE_ID] >= 1
                && nodes[CLASS_SKILL_ARMOR_TOUGHNESS_NODE_ID] >= 1
                && nodes[CLASS_SKILL_MOVEMENT_SPEED_NODE_ID] >= 1;
            // Node 47 sits outside the contiguous PVE range but hangs off node 26 in the same
            // branch.
            case POTION_TIER_THREE_NODE_ID -> nodes[POTION_THREE_EFFECTS_NODE_ID] >= 1;
            default -> false;
        };
    }

    /**
     * Both conditions are needed: having all 12 red nodes at level 2 gives 24 total but still
     * passes only because each node is also at least 1.
     */
    private static boolean hasRedCapstoneRequirements(int[] nodes) {
        return allRedTalentsAtLeast(nodes, 1) && getTotalRedTalentLevels(nodes) >= 24;
    }

    private static boolean allRedTalentsAtLeast(int[] nodes, int minimumLevel) {
        for (int i = 0; i < RED_NODE_COUNT; i++) {
            if (nodes[i] < minimumLevel) {
                return false;
            }
        }
        return true;
    }

    private static int getTotalRedTalentLevels(int[] nodes) {
        int sum = 0;
        for (int i = 0; i < RED_NODE_COUNT; i++) {
            sum += nodes[i];
        }
        return sum;
    }

    /**
     * The nodes listed here can hold only one level. Each mirrored pair appears on both sides with
     * the same limit, which syncSharedClassBranchNodes depends on.
     */
    private static int getMaxLevelForNode(int nodeId) {
        if (nodeId == 28
            || nodeId == 29
            || nodeId == 33
            || nodeId == 34
            || nodeId == 35
            || nodeId == CLASS_ATTACK_COMBO_STRIKES_NODE_ID
            || nodeId == 38
            || nodeId == 39
            || nodeId == CLASS_SKILL_ARMOR_TOUGHNESS_NODE_ID
            || nodeId == CLASS_SKILL_MOVEMENT_SPEED_NODE_ID
            || nodeId == CLASS_SKILL_CAPSTONE_NODE_ID
            || nodeId == CLASS_SKILL_SECOND_SKILL_DAMAGE_NODE_ID
            || nodeId == CAPSTONE_NODE_ID
            || nodeId == PVE_CHAIN_BREAK_NODE_ID
            || nodeId == BONUS_FORTUNE_NODE_ID
            || nodeId == BONUS_LOOTING_NODE_ID
            || nodeId == CROP_HOE_HARVEST_NODE_ID
            || nodeId == POTION_SPREAD_NODE_ID
            || nodeId == POTION_THREE_EFFECTS_NODE_ID
            || nodeId == POTION_TIER_THREE_NODE_ID) {
            return 1;
        }
        return DEFAULT_MAX_NODE_LEVEL;
    }

    /**
     * Both mirrored class capstones and the single-level PVE edge nodes cost 2 points. Every other
     * level costs 1.
     */
    private static int getUpgradeCostForNode(int nodeId) {
        if (nodeId == CLASS_ATTACK_COMBO_STRIKES_NODE_ID || nodeId == CLASS_SKILL_CAPSTONE_NODE_ID) {
            return 2;
        }
        if (nodeId == PVE_CHAIN_BREAK_NODE_ID
            || nodeId == BONUS_FORTUNE_NODE_ID
            || nodeId == BONUS_LOOTING_NODE_ID
            || nodeId == CROP_HOE_HARVEST_NODE_ID
            || nodeId == POTION_THREE_EFFECTS_NODE_ID
            || nodeId == POTION_TIER_THREE_NODE_ID) {
            return 2;
        }
        return 1;
    }

    /**
     * Decides which pool pays for a node: 13–26 plus node 47 use PVE points.
     */
    private static boolean isPveNode(int nodeId) {
        return (nodeId >= FIRST_PVE_NODE_ID && nodeId <= LAST_PVE_NODE_ID) || nodeId == POTION_TIER_THREE_NODE_ID;
    }

    private static boolean isClassAttackNode(int nodeId) {
        return nodeId >= CLASS_ATTACK_WEAPON_DAMAGE_NODE_ID && nodeId <= CLASS_ATTACK_COMBO_STRIKES_NODE_ID;
    }

    private static boolean isClassSkillNode(int nodeId) {
        return nodeId >= CLASS_SKILL_SKILL_DAMAGE_NODE_ID && nodeId <= CLASS_SKILL_CAPSTONE_NODE_ID;
    }

    private static boolean isClassNode(int nodeId) {
        return isClassAttackNode(nodeId) || isClassSkillNode(nodeId);
    }

    /**
     * True for any class that matches either the attack branch or the skill branch. The capstone
     * choice methods use this to decide eligibility.
     */
    private static boolean isClassBranchClass(class_3222 player) {
        return isClassAttackBranchClass(player) || isClassSkillBranchClass(player);
    }

    /**
     * The class is read from RpgData by its id string. Without a server, the player is treated as
     * having no branch class.
     */
    private static boolean isClassAttackBranchClass(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return false;
        }
        String classId = RpgData.get(player).getClassId();
        return "valkyrie".equals(classId) || "samurai".equals(classId);
    }

    /**
     * The skill branch is limited to three class ids. Any other id, or none, counts as neither
     * branch unless it matches the attack list.
     */
    private static boolean isClassSkillBranchClass(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return false;
        }
        String classId = RpgData.get(player).getClassId();
        return "exorcist".equals(classId)
            || "healer".equals(classId)
            || "archer".equals(classId);
    }

    /**
     * Maps the node 15 level to a bonus fraction: 1 gives 3.33%, 2 gives 6.67%, 3 gives 10%, and
     * anything else gives nothing.
     */
    private static float getTalentExperienceBonus(class_3222 player) {
        if (player == null || player.method_5682() == null) {
            return 0f;
        }
        // Reads the level from the instance get returns for the player's server, not necessarily
        // from the instance this method was called from.
        int lvl = get(player.method_5682()).getNodeLevel(player, PVE_EXPERIENCE_NODE_ID);
        float bonus;
        switch (lvl) {
            case 1:
                bonus = 0.0333f;
                break;
            case 2:
                bonus = 0.0667f;
                break;
            case 3:
                bonus = 0.1f;
                break;
            default:
                bonus = 0.0f;
                break;
        }
        return bonus;
    }

    // Fractional bonus experience is carried over per player until it adds up to whole points.
    private static int applyPercentGainWithRemainder(class_3222 player, int amount, float bonus, Map<UUID, Float> remainders) {
        if (player == null || amount <= 0 || bonus <= 0f) {
            return amount;
        }
        UUID uuid = player.method_5667();
        // The stored fraction is added before flooring, so small bonuses still pay out once the
        // carried fractions add up to a whole point.
        float extra = amount * bonus + remainders.getOrDefault(uuid, 0f);
        int wholeExtra = (int) Math.floor(extra);
        float remainder = extra - wholeExtra;
        // Tiny leftovers from float rounding are discarded rather than stored, which keeps the map
        // from filling with near-zero entries.
        if (remainder <= 0.0001f) {
            remainders.remove(uuid);
        } else {
            remainders.put(uuid, remainder);
        }
        return amount + Math.max(0, wholeExtra);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Copies at most NODE_COUNT entries, pads a shorter array with zeros and drops any extra
     * entries. Each level is clamped to its node's maximum and the pairs are resynced.
     */
    private static int[] normalizeNodes(int[] raw) {
        int[] nodes = new int[NODE_COUNT];
        if (raw == null) {
            return nodes;
        }
        int length = Math.min(raw.length, NODE_COUNT);
        for (int i = 0; i < length; i++) {
            nodes[i] = clamp(raw[i], 0, getMaxLevelForNode(i));
        }
        // The pairs are resynced after clamping, so a saved mismatch resolves to the larger level
        // within the shared maximum.
        syncSharedClassBranchNodes(nodes);
        return nodes;
    }

    /**
     * The bounds are inclusive and clipped to the array, so a lastNode beyond the end just stops
     * at the last element.
     */
    private static int sumNodes(int[] nodes, int firstNode, int lastNode) {
        if (nodes == null) {
            return 0;
        }
        int sum = 0;
        int from = Math.max(0, firstNode);
        int to = Math.min(nodes.length - 1, lastNode);
        for (int i = from; i <= to; i++) {
            sum += nodes[i];
        }
        return sum;
    }

    /**
     * Skips the skill half of the mirrored pairs and counts each attack node as the larger of
     * itself and its partner. This gives the player's true number of levels bought even if the
     * pair is out of sync.
     */
    private static int sumNodes(int[] nodes) {
        int sum = 0;
        if (nodes == null) {
            return 0;
        }
        for (int i = 0; i < Math.min(nodes.length, NODE_COUNT); i++) {
            // Skill nodes mirror their attack partners, so each pair is counted once.
            if (i >= CLASS_SKILL_SKILL_DAMAGE_NODE_ID && i <= CLASS_SKILL_CAPSTONE_NODE_ID) {
                continue;
            }
            // For example, node 30 at 2 with node 40 at 2 adds 2, not 4.
            if (i >= CLASS_ATTACK_WEAPON_DAMAGE_NODE_ID && i <= CLASS_ATTACK_COMBO_STRIKES_NODE_ID) {
                int pairedId = getPairedClassNodeId(i);
                int pairedLevel = pairedId >= 0 && pairedId < nodes.length ? nodes[pairedId] : 0;
                sum += Math.max(0, Math.max(nodes[i], pairedLevel));
            } else {
                sum += Math.max(0, nodes[i]);
            }
        }
        return sum;
    }
}
