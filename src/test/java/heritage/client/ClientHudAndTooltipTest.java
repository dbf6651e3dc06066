/*
 * Drives the client through game ticks and checks what players see: the text and texture draws of
 * the HUD, and the tooltip lines of item stacks. hudAfterTick runs one tick before it reads the
 * HUD, so every HUD check sees the state after a tick. hudTextures counts the draws of one
 * heritage texture in the last HUD frame. The HUD test is one long sequence in which each step
 * inherits the player's class, cooldown, mana, effects, held item and position from the step
 * before. The tooltip test switches left shift through tooltip, which releases the key again so
 * each call starts unshifted.
 */
package heritage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModEffects;
import heritage.ModItems;
import heritage.client.rpg.RpgClientState;
import heritage.api.PreciseHitUtil;
import heritage.mana.ManaAccess;
import heritage.rpg.RpgData;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_1299;
import net.minecraft.class_243;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.ClientLoop;
import standin.Game;

/** The HUD overlays and the item tooltips, read from what the client draws and builds. */
class ClientHudAndTooltipTest {
    /**
     * The tick lets changes made since the last frame reach the HUD before its drawn strings are
     * returned.
     */
    static List<String> hudAfterTick() {
        Game.tick();
        return ClientLoop.hud().texts();
    }

    /**
     * Counts the draws of heritage:path in the last HUD frame. A count of 0 means the texture was
     * not drawn, and 2 means it was drawn twice.
     */
    static long hudTextures(String path) {
        class_2960 id = class_2960.method_60655("heritage", path);
        return ClientLoop.hud().textures().stream().filter(t -> t.texture().equals(id)).count();
    }

    @Test
    void hudShowsSlotsCooldownsLocksManaWeaponCooldownsAndThePreciseHitToast() {
        Game.boot();
        var player = Game.player();
        // The class and a 100-tick cooldown on the first Valkyrie slot are set on the server, so
        // the sync is needed before the client can show them.
        RpgData.setClass(player, RpgData.CLASS_VALKYRIE);
        RpgData.get(player).setCooldown(RpgData.A1_CONE_SLASH, 100);
        RpgData.sync(player);
        ManaAccess mana = (ManaAccess) player;
        mana.heritage$setMana(mana.heritage$getMaxMana());
        // Ten ticks give the synced class, cooldown and full mana time to reach the client.
        // Clearing the screen then lets the plain HUD be drawn.
        for (int i = 0; i < 10; i++) Game.tick();
        Game.client().method_1507(null);
        List<String> hud = hudAfterTick();
        // Each of the four Valkyrie slots draws its own skill icon exactly once.
        for (int slot = 1; slot <= 4; slot++) assertEquals(1, hudTextures("textures/gui/skills/valkyrie/skill" + slot + ".png"));
        // The slot shows its remaining ticks as whole seconds, rounded up. For example, 90 ticks
        // gives 4.5, which is shown as "5".
        assertTrue(hud.contains(String.valueOf((int) Math.ceil(RpgClientState.getCooldownForSlot(1) / 20.0))), hud::toString);
        // Mana is rounded to the nearest whole number on both sides. For example, a maximum of
        // 100.4 is shown as "Mana: 100 / 100".
        int max = Math.round(mana.heritage$getMaxMana());
        assertTrue(hud.contains("Mana: " + max + " / " + max), hud::toString);

        player.method_6092(new class_1293(ModEffects.SILENCE, 100));
        player.method_6092(new class_1293(ModEffects.EXHAUSTION, 100));
        hudAfterTick();
        // With Silence and Exhaustion both active, each effect icon is drawn twice and the crack
        // overlay four times.
        assertEquals(2, hudTextures("textures/mob_effect/silence.png"));
        assertEquals(2, hudTextures("textures/mob_effect/exhaustion.png"));
        assertEquals(4, hudTextures("textures/gui/ability_block_crack.png"));
        player.method_6016(ModEffects.SILENCE);
        player.method_6016(ModEffects.EXHAUSTION);
        hudAfterTick();
        // Once both effects are removed, the crack overlay is no longer drawn.
        assertEquals(0, hudTextures("textures/gui/ability_block_crack.png"));

        // Each weapon's ability, cast with R at a zombie in front, starts the cooldown its HUD shows while held.
        Map<class_1792, String> huds = Map.of(
                ModItems.SPIRIT_SPEAR, "spirit_spear", ModItems.GRIFFIN_SPEAR, "griffin_spear",
                ModItems.ANCIENT_TRIDENT, "ancient_trident", ModItems.DANZLEIF_AND_TYRFING, "danzleif_tyrfing",
                ModItems.MJOLNIR, "thor_wrath", ModItems.NECROTIC_SCYTHE, "necrotic_scythe",
                ModItems.PHOENIX_BOW, "phoenix_bow", ModItems.CRYSTAL_STAFF, "crystal_staff",
                ModItems.HEAVENLY_GUST_CROSSBOW, "heavenly_gust_crossbow");
        for (var e : huds.entrySet()) {
            // The key is translated with "#" as its argument, and only the text before "#" is
            // kept. This gives the label prefix that comes before the number.
            String name = class_2561.method_43469("hud.heritage." + e.getValue() + "_cooldown", "#").getString().split("#")[0];
            var zombie = class_1299.field_6051.method_5883(player.method_37908());
            // The zombie stands two blocks along +z from the player. The player is then placed
            // with yaw 0 and pitch 0 and zero velocity, so it faces the zombie.
            zombie.method_5814(0.5, 64, 2.5);
            player.method_37908().method_8649(zombie);
            player.method_5808(0.5, 64, 0.5, 0, 0);
            player.method_18799(class_243.field_1353);
            player.setStack(class_1268.field_5808, new class_1799(e.getKey()));
            // This tick carries the new held stack to the client before the ability key is read.
            Game.tick();
            ClientLoop.press("key.heritage.ability");
            Game.tick();
            // The cooldown line is the label prefix followed by seconds with one decimal, such as
            // "...4.5s".
            assertTrue(hudAfterTick().stream().anyMatch(t -> t.matches(java.util.regex.Pattern.quote(name) + "\\d+\\.\\ds")),
                    () -> e.getKey() + " " + ClientLoop.hud().texts());
            // Holding a different item removes the line, so each weapon's cooldown appears only
            // while that weapon is held.
            player.setStack(class_1268.field_5808, new class_1799(class_1802.field_8371));
            assertFalse(hudAfterTick().stream().anyMatch(t -> t.startsWith(name)), () -> e.getKey() + " " + ClientLoop.hud().texts());
            // Removing the zombie means the next weapon gets a fresh target in the same spot.
            zombie.method_31472();
        }
        player.method_5808(0.5, 64, 0.5, 0, 0);
        // The player is moved back and the hand is emptied before the toast check.
        player.setStack(class_1268.field_5808, class_1799.field_8037);

        PreciseHitUtil.sendHudToast(player);
        // The toast text appears on the first tick after it is sent.
        assertTrue(hudAfterTick().contains("Precise hit!"));
        // After 20 more ticks the toast is gone, so it lasts at most that long.
        for (int i = 0; i < 20; i++) Game.tick();
        assertFalse(ClientLoop.hud().texts().contains("Precise hit!"));
    }

    /**
     * Builds the tooltip of a fresh one-item stack, with left shift held or released, as plain
     * strings. The finally block releases shift even if building the tooltip throws.
     */
    static List<String> tooltip(class_1792 item, boolean shift) {
        ClientLoop.hold(GLFW.GLFW_KEY_LEFT_SHIFT, shift);
        try {
            return new class_1799(item).method_7950(class_1792.class_9635.DEFAULT, Game.client().field_1724, class_1836.BASIC)
                    .stream().map(class_2561::getString).toList();
        } finally {
            ClientLoop.hold(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        }
    }

    /**
     * Returns the translated text of a key, so the checks follow the language file.
     */
    static String tr(String key) {
        return class_2561.method_43471(key).getString();
    }

    @Test
    void tooltipsShowWeaponDetailsWithShiftArmorSetsAndTheEnchantmentLimit() {
        Game.boot();
        Map<class_1792, String> weapons = Map.of(
                ModItems.SPIRIT_SPEAR, "spirit_spear", ModItems.NECROTIC_SCYTHE, "necrotic_scythe",
                ModItems.ANCIENT_TRIDENT, "ancient_trident", ModItems.MJOLNIR, "mjolnir",
                ModItems.GRIFFIN_SPEAR, "griffin_spear", ModItems.PHOENIX_BOW, "phoenix_bow",
                ModItems.HEAVENLY_GUST_CROSSBOW, "heavenly_gust_crossbow",
                ModItems.DANZLEIF_AND_TYRFING, "danzleif_tyrfing", ModItems.CRYSTAL_STAFF, "crystal_staff");
        for (var e : weapons.entrySet()) {
            String title = tr("tooltip.heritage." + e.getValue() + ".active_title");
            List<String> plain = tooltip(e.getKey(), false);
            List<String> shift = tooltip(e.getKey(), true);
            // Without shift, the tooltip shows the hint line but not the ability title; with
            // shift, it is the other way round.
            assertTrue(plain.contains("Hold Shift for details") && !plain.contains(title), plain::toString);
            assertTrue(shift.contains(title) && !shift.contains("Hold Shift for details"), shift::toString);
            // On an unenchanted weapon, the last line is the budget, with 0 of 15 points used.
            assertEquals("Enchantment limit: 0 / 15", shift.get(shift.size() - 1), shift::toString);
        }
        // The unshifted Cult Crystal tooltip has exactly four lines: name, rarity, a blank line
        // and the hint. With shift, the first detail line replaces the hint at index 3.
        assertEquals(List.of("Cult Crystal", "Rare", "", "Hold Shift for details"), tooltip(ModItems.CULT_CRYSTAL, false));
        assertEquals(tr("tooltip.heritage.cult_crystal.line1"), tooltip(ModItems.CULT_CRYSTAL, true).get(3));

        // Pieces from three different armor sets each show the set-bonus header and end with the
        // enchantment budget.
        for (class_1792 piece : List.of(ModItems.PHOENIX_HELMET, ModItems.FROST_BOOTS, ModItems.ASTRAL_CHESTPLATE)) {
            List<String> lines = tooltip(piece, false);
            assertTrue(lines.contains("Full set bonus:"), lines::toString);
            assertEquals("Enchantment limit: 0 / 15", lines.get(lines.size() - 1));
        }
        List<String> phoenix = tooltip(ModItems.PHOENIX_HELMET, false);
        assertEquals(List.of("When on Head:", "+3.5 Max Health", "+0.375 Passive Regeneration"), phoenix.subList(2, 5));
        List<String> amethyst = tooltip(ModItems.AMETHYST_LEGGINGS, false);
        // Amethyst Leggings list Max Health but have no set-bonus header.
        assertFalse(amethyst.contains("Full set bonus:"), amethyst::toString);
        assertTrue(amethyst.contains("+2.5 Max Health"), amethyst::toString);
        // The Cult Crystal shows no enchantment budget line.
        assertFalse(tooltip(ModItems.CULT_CRYSTAL, false).stream().anyMatch(l -> l.startsWith("Enchantment limit")));
    }
}
