/*
 * Two client-side tests. The first rebuilds the heritage creative tab and checks its contents:
 * every heritage item sorted by id path, then one book per level of each heritage enchantment. The
 * second spawns entities, applies effects, sets held items and perspectives, and ticks. It then
 * checks what ClientLoop recorded as drawn: entity textures, particles, overlays, bow and crossbow
 * model predicates, block colour and layer, held-item draws and HUD hearts.
 */
package heritage.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.ModBlocks;
import heritage.ModEffects;
import heritage.ModEntities;
import heritage.ModItems;
import heritage.ModParticles;
import heritage.entity.phoenix.PhoenixMobRegistry;
import heritage.weapon.PhoenixBow.PhoenixEntities;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_5272;
import net.minecraft.class_5498;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9278;
import net.minecraft.class_9334;
import org.junit.jupiter.api.Test;
import standin.ClientLoop;
import standin.Game;

/** The creative tab and the client's visuals, run on their inputs. */
class ClientContentTest {
    @Test
    void creativeTabListsEveryModItemSortedThenEveryModEnchantmentAtEveryLevel() {
        Game.boot();
        var lookup = Game.player().method_37908().method_30349();
        class_1761 tab = class_7923.field_44687.method_10223(class_2960.method_60655("heritage", "items"));
        // Filling the tab from the world's registry lookup means displayStacks reflects the
        // enchantments that lookup holds.
        tab.updateEntries(new class_1761.class_8128(false, lookup));
        List<class_1799> shown = tab.displayStacks();

        // Expected item order is every registered heritage item sorted by id path alone.
        List<class_1792> items = class_7923.field_41178.method_10220()
                .filter(i -> class_7923.field_41178.method_10221(i).method_12836().equals("heritage"))
                .sorted(Comparator.comparing(i -> class_7923.field_41178.method_10221(i).method_12832())).toList();
        assertTrue(items.contains(ModItems.PHOENIX_BOW));
        // Only the first items.size() stacks are compared with the sorted list, in order; every
        // stack after them is taken to be a book.
        assertEquals(items, shown.subList(0, items.size()).stream().map(class_1799::method_7909).toList());

        List<String> books = new ArrayList<>();
        for (class_1799 book : shown.subList(items.size(), shown.size())) {
            // Each trailing stack must be the class_1802.field_8598 item. Every stored enchantment
            // on it adds one "id level" string, so a book with two entries adds two.
            assertEquals(class_1802.field_8598, book.method_7909());
            var stored = book.method_57824(class_9334.field_49643);
            for (var e : stored.method_57534()) books.add(e.method_40230().orElseThrow().method_29177() + " " + stored.method_57536(e));
        }
        List<String> expected = new ArrayList<>();
        var enchantments = lookup.method_30530(class_7924.field_41265);
        for (class_1887 ench : enchantments.method_10220().toList()) {
            class_2960 id = enchantments.method_10221(ench);
            // The tab leaves out heritage:resistance, an id nothing in the code gives an effect.
            if (!id.method_12836().equals("heritage") || id.method_12832().equals("resistance")) continue;
            // One expected string per level, from 1 up to method_8183; a maximum of 3 gives levels
            // 1, 2 and 3.
            for (int level = 1; level <= ench.method_8183(); level++) expected.add(id + " " + level);
        }
        // Both lists are sorted before comparing, so the books' order in the tab is not checked,
        // only that each id and level appears as often as expected.
        assertEquals(expected.stream().sorted().toList(), books.stream().sorted().toList());
    }

    static class_2960 id(String path) {
        return class_2960.method_60655("heritage", path);
    }

    /**
     * Creates the entity in the player's world at x 0.5, y 64 and the given z, adds it to the
     * world and returns it so the caller can check or discard it.
     */
    static class_1297 spawn(class_1299<?> type, double z) {
        class_1297 e = type.method_5883(Game.player().method_37908());
        e.method_5814(0.5, 64, z);
        Game.player().method_37908().method_8649(e);
        return e;
    }

    @Test
    void clientVisualsRegisterAndRunOnTheirInputs() {
        Game.boot();
        var player = Game.player();
        var client = Game.client();
        var world = client.field_1687;
        Game.tick();
        // Passing null closes any open screen before the render checks.
        client.method_1507(null);

        // Entity renderers: each mod entity is drawn with a texture (a mod type with none fails), the Phoenix as a blaze.
        List<class_1297> spawned = new ArrayList<>();
        // All nine types are spawned at the same z, and a single ClientLoop tick below records
        // their draws.
        for (class_1299<?> type : List.of(PhoenixEntities.PHOENIX_ARROW, ModEntities.CRYSTAL_BOLT, ModEntities.UPPER_MAGE_BOSS,
                ModEntities.UPPER_NECROMANCER_BOSS, ModEntities.SPIRIT_SPEAR_PROJECTILE, ModEntities.HEAVENLY_GUST_ARROW,
                ModEntities.HEAVENLY_GUST_ABILITY_PROJECTILE, PhoenixMobRegistry.PHOENIX, PhoenixMobRegistry.PHOENIX_FIREBALL)) {
            spawned.add(spawn(type, 6.5));
        }
        ClientLoop.tick();
        for (class_1297 e : spawned) {
            assertTrue(ClientLoop.world().entities().stream().anyMatch(d -> d.entity() == e && d.texture() != null), e::toString);
            // Each entity is discarded right after its check, so later draw counts do not include
            // it.
            e.method_31472();
        }
        // spawned.get(7) is PhoenixMobRegistry.PHOENIX, the eighth type in the list above, so
        // reordering that list changes which entity this checks.
        assertTrue(ClientLoop.world().entities().stream().anyMatch(d -> d.entity() == spawned.get(7)
                && d.texture().equals(class_2960.method_60656("textures/entity/blaze.png"))));

        // Particles: the white sector's factory makes its particle; tide drips and fear glows follow their effects.
        world.method_8406(ModParticles.WHITE_SECTOR, 1, 65, 1, 0.5, 0.5, 0.5);
        // Only the most recently created particle is inspected, so it must be the one made by the
        // WHITE_SECTOR factory just now.
        assertInstanceOf(WhiteSectorParticle.class, world.createdParticles().get(world.createdParticles().size() - 1));
        class_1297 zombie = spawn(class_1299.field_6051, 3.5);
        var living = (net.minecraft.class_1309) zombie;
        living.method_6092(new class_1293(ModEffects.TIDE, 100));
        living.method_6092(new class_1293(ModEffects.EXORCIST_FEAR, 100));
        // Particles recorded so far are cleared, so the checks below see only those from the next
        // two ticks.
        world.particles.clear();
        Game.tick();
        Game.tick();
        // These three checks only require each particle to appear; they do not tell apart which
        // effect produced which.
        assertTrue(world.particles.stream().anyMatch(p -> p.startsWith("minecraft:falling_water at 0 6")), world.particles::toString);
        assertTrue(world.particles.stream().anyMatch(p -> p.startsWith("minecraft:electric_spark at 0 6")), world.particles::toString);
        assertTrue(world.particles.stream().anyMatch(p -> p.startsWith("minecraft:soul_fire_flame at ")), world.particles::toString);

        // The archer's mark draws its overlay through walls over the marked entity.
        living.method_6092(new class_1293(ModEffects.ARCHER_MARKED, 100));
        Game.tick();
        // The overlay must be recorded over the zombie itself, with throughWalls set.
        assertTrue(ClientLoop.world().textures().stream().anyMatch(t -> t.texture().equals(id("textures/misc/archer_mark_overlay.png"))
                && t.over() == zombie && t.throughWalls()), () -> ClientLoop.world().drawn().toString());
        zombie.method_31472();

        // Bow and crossbow model predicates.
        class_2960 pull = class_2960.method_60655("minecraft", "pull");
        class_2960 pulling = class_2960.method_60655("minecraft", "pulling");
        class_2960 charged = class_2960.method_60655("minecraft", "charged");
        class_1799 bow = new class_1799(ModItems.PHOENIX_BOW);
        // With a null holder the pull predicate gives 0.
        assertEquals(0.0F, class_5272.get(ModItems.PHOENIX_BOW, pull).call(bow, world, null, 0));
        var self = client.field_1724;
        self.setStack(class_1268.field_5808, bow);
        self.method_6019(class_1268.field_5808);
        for (int i = 0; i < 10; i++) self.method_5773();
        // After ten ticks of use, pull is expected at 0.5 within 0.051, so values from 0.449 to
        // 0.551 pass.
        assertEquals(0.5F, class_5272.get(ModItems.PHOENIX_BOW, pull).call(bow, world, self, 0), 0.051F);
        assertEquals(1.0F, class_5272.get(ModItems.PHOENIX_BOW, pulling).call(bow, world, self, 0));
        // The bow's use ends here, before the crossbow checks.
        self.method_6021();
        class_1799 crossbow = new class_1799(ModItems.HEAVENLY_GUST_CROSSBOW);
        assertEquals(0.0F, class_5272.get(ModItems.HEAVENLY_GUST_CROSSBOW, charged).call(crossbow, world, null, 0));
        // Putting one class_1802.field_8107 stack in the charged-projectiles component turns
        // charged from 0 to 1, still with no holder.
        crossbow.method_57379(class_9334.field_49649, class_9278.method_57439(new class_1799(class_1802.field_8107)));
        assertEquals(1.0F, class_5272.get(ModItems.HEAVENLY_GUST_CROSSBOW, charged).call(crossbow, world, null, 0));

        // Ancient water: tinted blue, translucent.
        var water = ModBlocks.ANCIENT_WATER;
        assertEquals(0xFF3FA9FF, ColorProviderRegistry.BLOCK.get(water).getColor(water.method_9564(), world, new class_2338(0, 64, 0), 0));
        assertEquals(class_1921.method_23583(), BlockRenderLayerMap.INSTANCE.layerOf(water));

        // The sword pair shows a blade in each hand, first person and third.
        player.setStack(class_1268.field_5808, new class_1799(ModItems.DANZLEIF_AND_TYRFING));
        Game.tick();
        // Two draws of the class_1802.field_22022 stack are expected, one per hand. The count
        // covers every item draw ClientLoop recorded that tick.
        assertEquals(2, ClientLoop.world().items().stream().filter(d -> d.stack().method_31574(class_1802.field_22022)).count(),
                () -> ClientLoop.world().items().toString());
        client.field_1690.setPerspective(class_5498.THIRD_PERSON_BACK);
        Game.tick();
        // In third person the two draws must also be held by the client player, not just present
        // somewhere.
        assertEquals(2, ClientLoop.world().items().stream().filter(d -> d.holder() == client.field_1724
                && d.stack().method_31574(class_1802.field_22022)).count(), () -> ClientLoop.world().items().toString());
        // The main hand is emptied so the blades do not appear in later checks.
        player.setStack(class_1268.field_5808, class_1799.field_8037);

        // The archer's full invisibility hides the player's model.
        assertTrue(ClientLoop.world().entities().stream().anyMatch(d -> d.entity() == client.field_1724));
        player.method_6092(new class_1293(ModEffects.ARCHER_FULL_INVIS, 100));
        Game.tick();
        assertFalse(ClientLoop.world().entities().stream().anyMatch(d -> d.entity() == client.field_1724));
        // Effect and perspective are reset so the HUD check runs in first person with the player
        // visible.
        player.method_6016(ModEffects.ARCHER_FULL_INVIS);
        client.field_1690.setPerspective(class_5498.FIRST_PERSON);

        // Evil fate: healer shadow of amplifier 5 turns two and a half hearts.
        player.method_6092(new class_1293(ModEffects.HEALER_SHADOW, 100, 5));
        Game.tick();
        // Exactly two full and one half evil fate heart make the two and a half hearts, so an
        // extra or missing texture fails.
        assertEquals(2, ClientLoop.hud().textures().stream().filter(t -> t.texture().equals(id("textures/gui/hud/evil_fate_heart_full.png"))).count());
        assertEquals(1, ClientLoop.hud().textures().stream().filter(t -> t.texture().equals(id("textures/gui/hud/evil_fate_heart_half.png"))).count());
        // The effect is removed at the end so the player is left without it.
        player.method_6016(ModEffects.HEALER_SHADOW);
    }
}
