/*
 * Presses keybinds, clicks widgets and textures on client screens, then checks the payloads the
 * server received, the screen now open and the synced state. Before each test,
 * valkyrieWithNoScreenOpen boots the game, fixes the window at 640 by 360 and chooses Valkyrie
 * with no screen open, so every test starts from that point. pressAndSend returns only the
 * payloads that were added to Network.SERVER_RECEIVED while its key was pressed and two ticks ran.
 * clickTexture and countTexture work on the open screen's texture draws, so clicks land wherever a
 * texture was actually drawn. Most tests clear the screen at the end.
 */
package heritage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModItems;
import heritage.client.gods_anvil.GodsAnvilScreen;
import heritage.client.rpg.RpgClassSelectScreen;
import heritage.client.rpg.RpgClientState;
import heritage.client.rpg.RpgCommanderScreen;
import heritage.client.rpg.RpgSkillsWheelScreen;
import heritage.client.talents.one.OneTalentScreen;
import heritage.gods_anvil.GodsAnvilRecipe;
import heritage.gods_anvil.GodsAnvilRegistries;
import heritage.network.*;
import heritage.rpg.RpgData;
import heritage.rpg.net.SetRpgClassPayload;
import heritage.rpg.net.UpgradeSkillPayload;
import heritage.rpg.net.UseBlessingPayload;
import heritage.rpg.net.UseConeSlashPayload;
import heritage.talents.one.OneTalentState;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3914;
import net.minecraft.class_8710;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.ClientLoop;
import standin.Game;
import standin.Network;

/** Keys, the class picker and the RPG screens, driven as a player does. */
class ClientKeysAndScreensTest {
    /** Payloads the server gets while the key is pressed and two ticks run. */
    static List<class_8710> pressAndSend(String key) {
        // Taking the size first means only payloads that arrive later are returned. The copy keeps
        // the result fixed after the shared list grows.
        int before = Network.SERVER_RECEIVED.size();
        ClientLoop.press(key);
        // The returned list holds whatever reached the server within these two ticks.
        Game.tick();
        Game.tick();
        return List.copyOf(Network.SERVER_RECEIVED.subList(before, Network.SERVER_RECEIVED.size()));
    }

    @BeforeEach
    void valkyrieWithNoScreenOpen() {
        Game.boot();
        // A fixed window size keeps widget and texture positions the same on every run.
        ClientLoop.resize(640, 360);
        chooseClass(RpgData.CLASS_VALKYRIE);
    }

    static void chooseClass(String classId) {
        // The tick syncs the class to the client. Clearing the screen afterwards closes anything
        // the sync opened, so each test begins with no screen.
        RpgData.setClass(Game.player(), classId);
        Game.tick();
        Game.client().method_1507(null);
    }

    @Test
    void keysSendTheHeldWeaponsAbilityAndTheSlotCastsAndOpenTheCommander() {
        // Insertion order fixes the sequence in which the items are tried. The final entry, with a
        // null value, is an item that should send nothing.
        Map<class_1792, Class<?>> abilities = new LinkedHashMap<>();
        abilities.put(ModItems.ANCIENT_TRIDENT, AncientTridentAbilityPayload.class);
        abilities.put(ModItems.DANZLEIF_AND_TYRFING, DanzleifTyrfingAbilityPayload.class);
        abilities.put(ModItems.MJOLNIR, ThorWrathAbilityPayload.class);
        abilities.put(ModItems.NECROTIC_SCYTHE, NecroticScytheAbilityPayload.class);
        abilities.put(ModItems.PHOENIX_BOW, PhoenixBowAbilityPayload.class);
        abilities.put(ModItems.GRIFFIN_SPEAR, GriffinSpearAbilityPayload.class);
        abilities.put(ModItems.CRYSTAL_STAFF, StaffStunCastPayload.class);
        abilities.put(ModItems.SPIRIT_SPEAR, SpiritSpearAbilityPayload.class);
        abilities.put(ModItems.HEAVENLY_GUST_CROSSBOW, HeavenlyGustCrossbowAbilityPayload.class);
        abilities.put(class_1802.field_8371, null);
        for (var e : abilities.entrySet()) {
            Game.player().setStack(class_1268.field_5808, new class_1799(e.getKey()));
            List<class_8710> sent = pressAndSend("key.heritage.ability");
            // A null payload class means the key must send no payload at all.
            if (e.getValue() == null) assertTrue(sent.isEmpty(), sent::toString);
            else assertTrue(sent.stream().anyMatch(e.getValue()::isInstance), e.getKey() + " sent " + sent);
        }
        // The hand is emptied before the Valkyrie slot keys are pressed. For each slot key, the
        // first payload sent must be that slot's cast.
        Game.player().setStack(class_1268.field_5808, class_1799.field_8037);
        assertInstanceOf(UseConeSlashPayload.class, pressAndSend("key.heritage.valkyrie_cone_slash").get(0));
        assertInstanceOf(UseBlessingPayload.class, pressAndSend("key.heritage.valkyrie_blessing").get(0));
        // The window key opens the commander screen after one tick.
        ClientLoop.press("key.heritage.open_rpg_window");
        Game.tick();
        assertInstanceOf(RpgCommanderScreen.class, ClientLoop.currentScreen());
        Game.client().method_1507(null);
    }

    @Test
    void classPickerOpensWhileTheClassIsNoneAndSendsTheChoice() {
        // Setting the class to none and syncing it makes the class picker open by itself on the
        // next tick.
        RpgData.get(Game.player()).setClassId(RpgData.CLASS_NONE);
        RpgData.sync(Game.player());
        Game.tick();
        assertInstanceOf(RpgClassSelectScreen.class, ClientLoop.currentScreen());
        // Escape does not close the picker while no class is chosen.
        ClientLoop.escape();
        assertInstanceOf(RpgClassSelectScreen.class, ClientLoop.currentScreen());
        // Clicking Archer sends SetRpgClassPayload("archer"). After a tick, the server data and
        // the client state both read archer, and the commander screen replaces the picker.
        assertTrue(ClientLoop.clickWidget("Archer"));
        Game.tick();
        assertTrue(Network.SERVER_RECEIVED.contains(new SetRpgClassPayload("archer")));
        assertEquals("archer", RpgData.get(Game.player()).getClassId());
        assertEquals("archer", RpgClientState.getClassId());
        assertInstanceOf(RpgCommanderScreen.class, ClientLoop.currentScreen());
        Game.client().method_1507(null);
    }

    static class_2960 id(String path) {
        return class_2960.method_60655("heritage", path);
    }

    /** Clicks the middle of the first place the open screen drew this texture. */
    static void clickTexture(class_2960 texture) {
        // Uses the first draw of the texture and clicks the centre of its rectangle. orElseThrow
        // fails the test if the texture was never drawn. The tick that follows lets the click's
        // payloads or screen change take effect.
        var t = ClientLoop.screen().textures().stream().filter(d -> d.texture().equals(texture)).findFirst().orElseThrow();
        assertTrue(ClientLoop.click(t.x() + t.width() / 2.0, t.y() + t.height() / 2.0), texture::toString);
        Game.tick();
    }

    /**
     * Counts every draw of the texture on the open screen, including repeats.
     */
    static long countTexture(class_2960 texture) {
        return ClientLoop.screen().textures().stream().filter(d -> d.texture().equals(texture)).count();
    }

    @Test
    void commanderShowsClassLevelStarsTabsAndPanelsAndTheSkillsWheelUpgrades() {
        var player = Game.player();
        // Talent level 25 and a rank of 1 in slot 1 are the state the commander screen is checked
        // against.
        OneTalentState.get(Game.server()).setLevel(player, 25);
        OneTalentState.get(Game.server()).sync(player);
        RpgData.get(player).setSlotRank(1, 1);
        ClientLoop.press("key.heritage.open_rpg_window");
        Game.tick();
        // The second tick gives the synced level time to reach the open screen.
        Game.tick();
        List<String> texts = ClientLoop.screen().texts();
        assertTrue(texts.containsAll(List.of("Player", "Class: Valkyrie", "Level: " + OneTalentState.get(Game.server()).getDisplayedLevel(player))),
                texts::toString);
        // At this level the commander shows three full stars and three empty ones.
        assertEquals(3, countTexture(id("textures/gui/star_full.png")));
        assertEquals(3, countTexture(id("textures/gui/star_empty.png")));
        for (String tab : List.of("Info", "Talents", "Skills", "Class")) assertNotNull(ClientLoop.widget(tab), tab);

        // Clicking the first skill icon opens its detail panel with the current rank. While the
        // panel is open the tab buttons are removed, and "X" closes it.
        clickTexture(id("textures/gui/skills/valkyrie/skill1.png"));
        assertTrue(ClientLoop.screen().texts().contains("Cone Slash (rank 1 / 5)"), () -> ClientLoop.screen().texts().toString());
        assertNull(ClientLoop.widget("Skills"));
        assertTrue(ClientLoop.clickWidget("X"));
        Game.tick();
        // The shard icon opens a panel of its own, and Escape closes it.
        clickTexture(id("textures/gui/upgrades/aghanim_shard.png"));
        assertTrue(ClientLoop.screen().texts().contains("Aghanim's Shard: Counter"), () -> ClientLoop.screen().texts().toString());
        ClientLoop.escape();
        // The Info tab shows a "How it works" text, and Escape closes it.
        assertTrue(ClientLoop.clickWidget("Info"));
        Game.tick();
        assertTrue(ClientLoop.screen().texts().contains("How it works"), () -> ClientLoop.screen().texts().toString());
        ClientLoop.escape();
        Game.tick();

        // Each tab switches to its own screen. The commander is set again before each further tab
        // is clicked.
        assertTrue(ClientLoop.clickWidget("Talents"));
        assertInstanceOf(OneTalentScreen.class, ClientLoop.currentScreen());
        Game.client().method_1507(new RpgCommanderScreen());
        assertTrue(ClientLoop.clickWidget("Class"));
        assertInstanceOf(RpgClassSelectScreen.class, ClientLoop.currentScreen());
        Game.client().method_1507(new RpgCommanderScreen());
        assertTrue(ClientLoop.clickWidget("Skills"));
        assertInstanceOf(RpgSkillsWheelScreen.class, ClientLoop.currentScreen());
        Game.tick();

        // 3 stars: skills 1-3 show their rank, skill 4 and both upgrades are locked.
        texts = ClientLoop.screen().texts();
        // The rank "1" appears three times, and "6★" and "5★" are the star counts drawn for the
        // two upgrade slots.
        assertEquals(3, texts.stream().filter("1"::equals).count(), texts::toString);
        assertTrue(texts.containsAll(List.of("6\u2605", "5\u2605")), texts::toString);
        // Clicking the locked fourth skill shows a "Needs 4★" widget instead of an upgrade button.
        clickTexture(id("textures/gui/skills/valkyrie/skill4.png"));
        assertNotNull(ClientLoop.widget("Needs 4\u2605"));
        assertTrue(ClientLoop.clickWidget("X"));
        Game.tick();
        // While field_7477 on method_31549() is set, the panel offers "Upgrade (creative)". The
        // flag is cleared afterwards so later steps do not see it.
        player.method_31549().field_7477 = true;
        clickTexture(id("textures/gui/skills/valkyrie/skill1.png"));
        assertTrue(ClientLoop.clickWidget("Upgrade (creative)"));
        Game.tick();
        Game.tick();
        player.method_31549().field_7477 = false;
        // The upgrade sends UpgradeSkillPayload(1). Two ticks bring rank 2 back to the client and
        // into the panel title.
        assertTrue(Network.SERVER_RECEIVED.contains(new UpgradeSkillPayload(1)));
        assertEquals(2, RpgClientState.getRankForSlot(1));
        assertTrue(ClientLoop.screen().texts().contains("Cone Slash (rank 2 / 5)"), () -> ClientLoop.screen().texts().toString());
        Game.client().method_1507(null);
    }

    @Test
    void talentScreenShowsTheSyncedTreeAndSendsUpgradesAndCapstoneChoices() {
        var player = Game.player();
        OneTalentState st = OneTalentState.get(Game.server());
        // Nodes are reset first, so only the five PvP points and the two node levels set here are
        // synced. One of those levels shows as "PvP Capstone 1/1".
        st.resetNodes(player);
        st.setPvpPoints(player, 5);
        st.setNodeLevel(player, 12, 1);
        st.setNodeLevel(player, 36, 1);
        st.sync(player);
        Game.client().method_1507(new OneTalentScreen());
        Game.tick();
        Game.tick();
        List<String> texts = ClientLoop.screen().texts();
        assertTrue(texts.contains("Level: " + st.getDisplayedLevel(player)), texts::toString);
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("PvP points: 5 ")), texts::toString);
        assertNotNull(ClientLoop.widget("PvP Capstone 1/1"));

        // Clicking a node opens its choices. Picking Melee Mastery raises node 0 to level 1,
        // relabels the node "1/3" and marks the chosen option with » and «.
        assertTrue(ClientLoop.clickWidget("All Attack 0/3"));
        assertTrue(ClientLoop.clickWidget("Melee Mastery"));
        Game.tick();
        Game.tick();
        assertEquals(1, st.getNodeLevel(player, 0));
        assertNotNull(ClientLoop.widget("All Attack 1/3"));
        assertNotNull(ClientLoop.widget("\u00bb Melee Mastery \u00ab"));
        // The points line reads "PvP points: P (experience E / R)". Here E and R are the current
        // experience and the amount needed for the next point.
        assertTrue(ClientLoop.screen().texts().contains("PvP points: " + st.getPvpPoints(player) + " (experience "
                + st.getPvpExperience(player) + " / " + st.getRequiredPvpExperienceForNextPoint(player) + ")"));

        // Picking War Drums under the class capstone sets the selected class capstone bonus to 2
        // and marks that choice.
        assertTrue(ClientLoop.clickWidget("Class: Attack"));
        assertTrue(ClientLoop.clickWidget("War Drums"));
        Game.tick();
        Game.tick();
        assertEquals(2, st.getSelectedClassSkillCapstoneBonus(player));
        assertNotNull(ClientLoop.widget("\u00bb War Drums \u00ab"));
        Game.client().method_1507(null);
    }

    /**
     * Adds up the counts of every inventory slot holding the item, so items spread over several
     * stacks are all counted.
     */
    static int count(class_1792 item) {
        var inv = Game.player().method_31548();
        int n = 0;
        for (int i = 0; i < inv.method_5439(); i++) if (inv.method_5438(i).method_31574(item)) n += inv.method_5438(i).method_7947();
        return n;
    }

    @Test
    void godsAnvilShowsTheRecipesAndCraftsTheChosenOne() {
        var inv = Game.player().method_31548();
        // The inventory is emptied first, so crafting counts start at zero.
        for (int i = 0; i < inv.method_5439(); i++) inv.method_5447(i, class_1799.field_8037);
        class_2338 pos = new class_2338(2, 64, 0);
        Game.player().method_37908().method_8501(pos, GodsAnvilRegistries.GODS_ANVIL_BLOCK.method_9564());
        // Using the placed anvil and ticking once opens the anvil screen.
        Game.useBlock(pos);
        Game.tick();
        assertInstanceOf(GodsAnvilScreen.class, ClientLoop.currentScreen());
        List<GodsAnvilRecipe> recipes = GodsAnvilRecipe.DISPLAY_RECIPES;
        // The first page lists the names of the first eight recipes, which means a page holds
        // eight recipes.
        for (int i = 0; i < 8; i++) {
            String name = recipes.get(i).createOutput(class_3914.field_17304).method_7964().getString();
            assertNotNull(ClientLoop.widget(name), name);
        }
        // Griffin Spear, on the third page, takes the same inputs as Danzleif and Tyrfing: the click decides.
        GodsAnvilRecipe chosen = recipes.get(20);
        // Adds exactly the ingredients of recipe 20 and nothing more.
        for (GodsAnvilRecipe.IngredientCount in : chosen.ingredients()) inv.method_7394(new class_1799(in.item(), in.count()));
        // Two clicks on ">" go from page 1 to page 3, which holds recipes 16 to 23, including
        // index 20.
        assertTrue(ClientLoop.clickWidget(">"));
        assertTrue(ClientLoop.clickWidget(">"));
        assertTrue(ClientLoop.clickWidget("Griffin Spear"));
        Game.tick();
        // Only Griffin Spear is made, and all of its ingredients are used up.
        assertEquals(1, count(ModItems.GRIFFIN_SPEAR));
        assertEquals(0, count(ModItems.DANZLEIF_AND_TYRFING));
        for (GodsAnvilRecipe.IngredientCount in : chosen.ingredients()) assertEquals(0, count(in.item()), in.item()::toString);
        assertNotNull(ClientLoop.widget("\u00bb Griffin Spear \u00ab"));
        // The page label is "3 / pages", where pages is the recipe count divided by 8 and rounded
        // up. For example, 21 recipes give (21+7)/8 = 3.
        assertTrue(ClientLoop.screen().texts().containsAll(List.of("Ingredients:", "Result:", "Griffin Spear", "3 / " + (recipes.size() + 7) / 8)),
                () -> ClientLoop.screen().texts().toString());
        ClientLoop.escape();
        // Empties the inventory and puts field_10124's default state back at the anvil position,
        // so later tests find the world as before.
        for (int i = 0; i < inv.method_5439(); i++) inv.method_5447(i, class_1799.field_8037);
        Game.player().method_37908().method_8501(pos, net.minecraft.class_2246.field_10124.method_9564());
    }
}
