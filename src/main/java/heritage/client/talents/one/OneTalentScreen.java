package heritage.client.talents.one;

import heritage.talents.one.OneTalentClientState;
import heritage.talents.one.network.OneTalentRequestSyncC2SPayload;
import heritage.talents.one.network.OneTalentSelectCapstoneBonusC2SPayload;
import heritage.talents.one.network.OneTalentSelectClassSkillCapstoneBonusC2SPayload;
import heritage.talents.one.network.OneTalentUpgradeC2SPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Talent tree over OneTalentClientState, opened from the commander's Talents button. One tab per
 * branch (PvP, PvE, class attack, class skill), one button per node showing its level, and the
 * capstone bonus choices of the PvP and class branches. Every click only sends a request; the
 * server checks unlocks, class and points and answers with a sync, which the labels follow.
 */
@Environment(EnvType.CLIENT)
public final class OneTalentScreen extends class_437 {

    @Environment(EnvType.CLIENT)
    private enum Branch {
        PVP, PVE, CLASS_ATTACK, CLASS_SKILL
    }

    /**
     * Node ids per branch, as in OneTalentState: PvP 0..11 plus the capstone 12, PvE 13..26 plus
     * 47, class attack 27..36 and class skill 37..46.
     */
    private static final int[] PVP_NODES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private static final int[] PVE_NODES = {13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 47};
    private static final int[] CLASS_ATTACK_NODES = {27, 28, 29, 30, 31, 32, 33, 34, 35, 36};
    private static final int[] CLASS_SKILL_NODES = {37, 38, 39, 40, 41, 42, 43, 44, 45, 46};

    private static final int PANEL_W = 360;
    private static final int PANEL_H = 210;
    private static final int COLUMNS = 3;
    private static final int BUTTON_H = 16;
    private static final int ROW_H = 18;
    private static final int BORDER_GOLD = 0xFFCCAA3A;

    private Branch branch = Branch.PVP;

    private final List<class_4185> nodeButtons = new ArrayList<>();
    private int[] shownNodes = PVP_NODES;
    private final List<class_4185> capstoneButtons = new ArrayList<>();

    public OneTalentScreen() {
        super(class_2561.method_43471("screen.heritage.talents.title"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Asks for fresh levels and points each time the screen is laid out.
        if (field_22787 != null && field_22787.field_1724 != null) {
            ClientPlayNetworking.send(new OneTalentRequestSyncC2SPayload());
        }

        buildWidgets();
    }

    private int panelX() {
        return (field_22789 - Math.min(PANEL_W, field_22789 - 20)) / 2;
    }

    private int panelY() {
        return (field_22790 - Math.min(PANEL_H, field_22790 - 20)) / 2;
    }

    private int panelW() {
        return Math.min(PANEL_W, field_22789 - 20);
    }

    private int panelH() {
        return Math.min(PANEL_H, field_22790 - 20);
    }

    /**
     * Tabs first, then the node grid of the open branch, then that branch's capstone choices.
     * Called from init and again whenever the tab changes.
     */
    private void buildWidgets() {
        method_37067();
        nodeButtons.clear();
        capstoneButtons.clear();

        int px = panelX();
        int py = panelY();
        int pw = panelW();
        int inner = pw - 20;

        // Tabs sit under the title and the four header lines.
        int tabY = py + 62;
        int tabW = (inner - 3 * 4) / 4;
        addTab(Branch.PVP, "screen.heritage.talents.tab.pvp", px + 10, tabY, tabW);
        addTab(Branch.PVE, "screen.heritage.talents.tab.pve", px + 10 + (tabW + 4), tabY, tabW);
        addTab(Branch.CLASS_ATTACK, "screen.heritage.talents.tab.class_attack", px + 10 + (tabW + 4) * 2, tabY, tabW);
        addTab(Branch.CLASS_SKILL, "screen.heritage.talents.tab.class_skill", px + 10 + (tabW + 4) * 3, tabY, tabW);

        shownNodes = switch (branch) {
            case PVP -> PVP_NODES;
            case PVE -> PVE_NODES;
            case CLASS_ATTACK -> CLASS_ATTACK_NODES;
            case CLASS_SKILL -> CLASS_SKILL_NODES;
        };

        // Three columns, filled row by row: 15 PvE nodes take 5 rows.
        int gridY = tabY + BUTTON_H + 8;
        int colW = (inner - (COLUMNS - 1) * 4) / COLUMNS;
        for (int i = 0; i < shownNodes.length; i++) {
            final int nodeId = shownNodes[i];
            int bx = px + 10 + (i % COLUMNS) * (colW + 4);
            int by = gridY + (i / COLUMNS) * ROW_H;
            nodeButtons.add(method_37063(class_4185.method_46430(class_2561.method_43473(),
                            b -> ClientPlayNetworking.send(new OneTalentUpgradeC2SPayload(nodeId)))
                    .method_46434(bx, by, colW, BUTTON_H)
                    .method_46431()));
        }

        int rows = (shownNodes.length + COLUMNS - 1) / COLUMNS;
        int capY = gridY + rows * ROW_H + 8;
        if (branch == Branch.PVP) {
            // PvP capstone bonuses 1..3; the first choice is free, switching costs a PvP point.
            int capW = (inner - 2 * 4) / 3;
            for (int bonus = 1; bonus <= 3; bonus++) {
                final int bonusId = bonus;
                capstoneButtons.add(method_37063(class_4185.method_46430(class_2561.method_43473(),
                                b -> ClientPlayNetworking.send(new OneTalentSelectCapstoneBonusC2SPayload(bonusId)))
                        .method_46434(px + 10 + (bonus - 1) * (capW + 4), capY, capW, BUTTON_H)
                        .method_46431()));
            }
        } else if (branch == Branch.CLASS_ATTACK || branch == Branch.CLASS_SKILL) {
            // Class capstone bonuses 1..2, shared by both class branches.
            int capW = (inner - 4) / 2;
            for (int bonus = 1; bonus <= 2; bonus++) {
                final int bonusId = bonus;
                capstoneButtons.add(method_37063(class_4185.method_46430(class_2561.method_43473(),
                                b -> ClientPlayNetworking.send(new OneTalentSelectClassSkillCapstoneBonusC2SPayload(bonusId)))
                        .method_46434(px + 10 + (bonus - 1) * (capW + 4), capY, capW, BUTTON_H)
                        .method_46431()));
            }
        }

        refreshLabels();
    }

    private void addTab(Branch tab, String key, int x, int y, int w) {
        class_4185 button = method_37063(class_4185.method_46430(class_2561.method_43471(key), b -> {
                    branch = tab;
                    buildWidgets();
                })
                .method_46434(x, y, w, BUTTON_H)
                .method_46431());
        // The open tab is shown pressed by being inactive.
        button.field_22763 = branch != tab;
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // A sync can arrive at any time, so the labels follow the client state every tick.
        refreshLabels();
    }

    private void refreshLabels() {
        for (int i = 0; i < nodeButtons.size(); i++) {
            int nodeId = shownNodes[i];
            int level = OneTalentClientState.getNodeLevel(nodeId);
            int max = getMaxLevelForNode(nodeId);
            class_4185 button = nodeButtons.get(i);
            button.method_25355(class_2561.method_43469("screen.heritage.talents.node_button",
                    class_2561.method_43471("screen.heritage.talents.node." + nodeId), level, max));
            button.field_22763 = level < max;
        }

        int selected = branch == Branch.PVP
                ? OneTalentClientState.getSelectedCapstoneBonus()
                : OneTalentClientState.getSelectedClassSkillCapstoneBonus();
        String prefix = branch == Branch.PVP
                ? "screen.heritage.talents.capstone."
                : "screen.heritage.talents.class_capstone.";
        for (int i = 0; i < capstoneButtons.size(); i++) {
            int bonusId = i + 1;
            class_2561 name = class_2561.method_43471(prefix + bonusId);
            capstoneButtons.get(i).method_25355(bonusId == selected
                    ? class_2561.method_43469("screen.heritage.talents.selected", name)
                    : name);
        }
    }

    /**
     * Client copy of OneTalentState's caps: the listed nodes cap at 1, all others at 3. It only
     * decides when a button greys out; the server applies the real cap.
     */
    private static int getMaxLevelForNode(int nodeId) {
        return switch (nodeId) {
            case 12, 17, 19, 21, 23, 25, 26, 28, 29, 33, 34, 35, 36, 38, 39, 43, 44, 45, 46, 47 -> 1;
            default -> 3;
        };
    }

    /**
     * Panel in the commander's style: cream body with a 3 px gold frame, the title, the level and
     * one line per point pool.
     */
    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0xCC000000);

        int px = panelX();
        int py = panelY();
        int pw = panelW();
        int ph = panelH();
        ctx.method_25294(px, py, px + pw, py + ph, 0xFFF2F0E8);
        ctx.method_25294(px, py, px + pw, py + 3, BORDER_GOLD);
        ctx.method_25294(px, py + ph - 3, px + pw, py + ph, BORDER_GOLD);
        ctx.method_25294(px, py, px + 3, py + ph, BORDER_GOLD);
        ctx.method_25294(px + pw - 3, py, px + pw, py + ph, BORDER_GOLD);

        int titleX = (field_22789 - field_22793.method_27525(field_22785)) / 2;
        ctx.method_51439(field_22793, field_22785, titleX, py + 8, 0xFF111111, false);

        int x = px + 10;
        int y = py + 20;
        ctx.method_51439(field_22793, class_2561.method_43469("screen.heritage.talents.level",
                OneTalentClientState.getLevel()), x, y, 0xFF222222, false);
        ctx.method_51439(field_22793, class_2561.method_43469("screen.heritage.talents.points.pvp",
                OneTalentClientState.getPvpPoints(),
                OneTalentClientState.getPvpExperience(),
                OneTalentClientState.getNextPvpPointExperience()), x, y + 10, 0xFF222222, false);
        ctx.method_51439(field_22793, class_2561.method_43469("screen.heritage.talents.points.pve",
                OneTalentClientState.getPvePoints(),
                OneTalentClientState.getPveExperience(),
                OneTalentClientState.getNextPvePointExperience()), x, y + 20, 0xFF222222, false);
        // Class experience is a float; whole points are enough here.
        ctx.method_51439(field_22793, class_2561.method_43469("screen.heritage.talents.points.class",
                OneTalentClientState.getClassPoints(),
                (int) Math.floor(OneTalentClientState.getClassExperience()),
                OneTalentClientState.getNextClassPointExperience()), x, y + 30, 0xFF222222, false);
    }

    /**
     * Returns false so the game keeps running behind the screen, like the other RPG screens.
     */
    @Override
    public boolean method_25421() {
        return false;
    }
}
