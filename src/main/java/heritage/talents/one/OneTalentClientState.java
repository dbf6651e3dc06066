package heritage.talents.one;

/**
 * The client's copy of its own talent state, replaced whole by each OneTalentSyncS2CPayload. Read
 * and written on the client thread only. Before the first sync everything reads 0.
 */
public final class OneTalentClientState {
    private static final int NODE_COUNT = 48;

    private static int totalLevel = 0;
    private static int[] nodeLevels = new int[NODE_COUNT];
    private static int selectedCapstoneBonus = 0;
    private static int selectedClassSkillCapstoneBonus = 0;
    private static int pvpPoints = 0;
    private static int pvpExperience = 0;
    private static int nextPvpPointExperience = 0;
    private static int pvePoints = 0;
    private static int pveExperience = 0;
    private static int nextPvePointExperience = 0;
    private static int classPoints = 0;
    private static float classExperience = 0.0F;
    private static int nextClassPointExperience = 0;

    private OneTalentClientState() {
    }

    /**
     * The arguments are the 13 payload fields in payload order. A short node array is padded with
     * zeros and a long one cut to 48.
     */
    public static void setAll(
            int totalLevel,
            int[] nodeLevels,
            int selectedCapstoneBonus,
            int selectedClassSkillCapstoneBonus,
            int pvpPoints,
            int pvpExperience,
            int nextPvpPointExperience,
            int pvePoints,
            int pveExperience,
            int nextPvePointExperience,
            int classPoints,
            float classExperience,
            int nextClassPointExperience
    ) {
        int[] levels = new int[NODE_COUNT];
        if (nodeLevels != null) {
            System.arraycopy(nodeLevels, 0, levels, 0, Math.min(nodeLevels.length, NODE_COUNT));
        }
        OneTalentClientState.totalLevel = totalLevel;
        OneTalentClientState.nodeLevels = levels;
        OneTalentClientState.selectedCapstoneBonus = selectedCapstoneBonus;
        OneTalentClientState.selectedClassSkillCapstoneBonus = selectedClassSkillCapstoneBonus;
        OneTalentClientState.pvpPoints = pvpPoints;
        OneTalentClientState.pvpExperience = pvpExperience;
        OneTalentClientState.nextPvpPointExperience = nextPvpPointExperience;
        OneTalentClientState.pvePoints = pvePoints;
        OneTalentClientState.pveExperience = pveExperience;
        OneTalentClientState.nextPvePointExperience = nextPvePointExperience;
        OneTalentClientState.classPoints = classPoints;
        OneTalentClientState.classExperience = classExperience;
        OneTalentClientState.nextClassPointExperience = nextClassPointExperience;
    }

    /**
     * The displayed level the server sent: node levels plus commander bonus levels.
     */
    public static int getLevel() {
        return totalLevel;
    }

    /**
     * The same value as getLevel, under the name the talent screen uses.
     */
    public static int getTotalLevel() {
        return totalLevel;
    }

    /**
     * Ids outside 0..47 read as 0.
     */
    public static int getNodeLevel(int nodeId) {
        if (nodeId < 0 || nodeId >= NODE_COUNT) {
            return 0;
        }
        return nodeLevels[nodeId];
    }

    /**
     * PvP capstone choice 1..3, or 0 when none is chosen or the capstone is not learned.
     */
    public static int getSelectedCapstoneBonus() {
        return selectedCapstoneBonus;
    }

    /**
     * Class capstone choice 1..2, or 0.
     */
    public static int getSelectedClassSkillCapstoneBonus() {
        return selectedClassSkillCapstoneBonus;
    }

    public static int getPvpPoints() {
        return pvpPoints;
    }

    public static int getPvpExperience() {
        return pvpExperience;
    }

    public static int getNextPvpPointExperience() {
        return nextPvpPointExperience;
    }

    public static int getPvePoints() {
        return pvePoints;
    }

    public static int getPveExperience() {
        return pveExperience;
    }

    public static int getNextPvePointExperience() {
        return nextPvePointExperience;
    }

    public static int getClassPoints() {
        return classPoints;
    }

    public static float getClassExperience() {
        return classExperience;
    }

    public static int getNextClassPointExperience() {
        return nextClassPointExperience;
    }
}
