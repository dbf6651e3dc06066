/*
 * Sets up the client side of the mod: screens, HUDs, tooltips, entity renderers, a particle
 * factory, a block render layer and tint, network receivers, key bindings and item model
 * properties. Each receiver queues its work with execute so the client-side state holders and HUD
 * cooldowns change on the client's main thread. The four key fields are assigned in
 * onInitializeClient before the end-of-tick handler that reads them is registered, and that
 * handler turns queued presses into payloads sent to the server. registerWeaponModelPredicates
 * runs first and gives item models of the Phoenix bow and Heavenly Gust crossbow numeric
 * properties that follow how the item is being used.
 */
package heritage.client;

import heritage.ModBlocks;
import heritage.ModEntities;
import heritage.ModItems;
import heritage.ModParticles;
import heritage.YourMod;
import heritage.client.gods_anvil.GodsAnvilScreen;
import heritage.client.mana.ClientManaData;
import heritage.client.mana.ManaHud;
import heritage.client.rpg.RpgAbilityHud;
import heritage.client.rpg.RpgClassSelectScreen;
import heritage.client.rpg.RpgClientState;
import heritage.client.rpg.RpgCommanderScreen;
import heritage.entity.phoenix.PhoenixFireballEntity;
import heritage.entity.phoenix.PhoenixMobRegistry;
import heritage.gods_anvil.GodsAnvilRegistries;
import heritage.mana.ManaSyncPayload;
import heritage.network.AncientTridentAbilityPayload;
import heritage.network.AncientTridentCooldownPayload;
import heritage.network.DanzleifTyrfingAbilityPayload;
import heritage.network.DanzleifTyrfingCooldownPayload;
import heritage.network.GriffinSpearAbilityPayload;
import heritage.network.GriffinSpearCooldownPayload;
import heritage.network.HeavenlyGustCrossbowAbilityPayload;
import heritage.network.HeavenlyGustCrossbowCooldownPayload;
import heritage.network.NecroticScytheAbilityPayload;
import heritage.network.NecroticScytheCooldownPayload;
import heritage.network.PhoenixBowAbilityPayload;
import heritage.network.PhoenixBowCooldownPayload;
import heritage.network.SpiritSpearAbilityPayload;
import heritage.network.SpiritSpearCooldownPayload;
import heritage.network.StaffStunCastPayload;
import heritage.network.StaffStunCooldownS2CPayload;
import heritage.network.ThorWrathAbilityPayload;
import heritage.network.ThorWrathCooldownPayload;
import heritage.rpg.net.RpgSyncPayload;
import heritage.rpg.net.UseBlessingPayload;
import heritage.rpg.net.UseConeSlashPayload;
import heritage.talents.one.OneTalentClientState;
import heritage.talents.one.network.OneTalentSyncS2CPayload;
import heritage.weapon.PhoenixBow.PhoenixEntities;
import heritage.weapon.spirit_spear.SpiritSpearItem;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3929;
import net.minecraft.class_5272;
import net.minecraft.class_9278;
import net.minecraft.class_9334;
import net.minecraft.class_876;
import net.minecraft.class_878;
import net.minecraft.class_953;
import net.minecraft.class_954;
import org.lwjgl.glfw.GLFW;

/**
 * Client-only entry point; the Environment annotation marks it so, and Fabric calls
 * onInitializeClient once when the client starts.
 */
@Environment(EnvType.CLIENT)
public class YourModClient implements ClientModInitializer {

    // Keybinding for MMO Skill (Ability)
    private static class_304 abilityKey;
    /**
     * Defaults to Y; each drained press sends one UseConeSlashPayload, whatever the player is
     * holding.
     */
    private static class_304 valkyrieConeKey;
    /**
     * Defaults to U; each drained press sends one UseBlessingPayload, with no client-side check.
     */
    private static class_304 valkyrieBlessKey;
    /**
     * Defaults to K; each drained press builds a new RpgCommanderScreen.
     */
    private static class_304 openRpgWindowKey;

    @Override
    public void onInitializeClient() {
        registerWeaponModelPredicates();
        // Pairs the God's Anvil screen handler type with GodsAnvilScreen's constructor, so the
        // client has a screen to build for that handler.
        class_3929.method_17542(GodsAnvilRegistries.GODS_ANVIL_SCREEN_HANDLER, GodsAnvilScreen::new);
        RpgAbilityHud.init();
        SpiritSpearTooltipClient.init();
        ArmorTooltipClient.init();

        // Runs before any receiver below is registered, so the payload IDs used in the receivers
        // are set up first.
        YourMod.registerPayloadTypesOnce();
        // The thirteen talent and point values are passed to setAll in the same order as the
        // payload's accessors, and only once the client thread runs the queued task.
        ClientPlayNetworking.registerGlobalReceiver(OneTalentSyncS2CPayload.ID, (payload, ctx) ->
                ctx.client().execute(() -> OneTalentClientState.setAll(
                        payload.totalLevel(),
                        payload.nodeLevels(),
                        payload.selectedCapstoneBonus(),
                        payload.selectedClassSkillCapstoneBonus(),
                        payload.pvpPoints(),
                        payload.pvpExperience(),
                        payload.nextPvpPointExperience(),
                        payload.pvePoints(),
                        payload.pveExperience(),
                        payload.nextPvePointExperience(),
                        payload.classPoints(),
                        payload.classExperience(),
                        payload.nextClassPointExperience()
                ))
        );

        // PHOENIX BOW: Renderer for the arrow projectile

        EntityRendererRegistry.register(PhoenixEntities.PHOENIX_ARROW, class_954::new);
        // Crystal bolts and the two bosses use the mod's own renderers, and each gets a renderer
        // instance through its constructor reference.
        EntityRendererRegistry.register(ModEntities.CRYSTAL_BOLT, CrystalBoltRenderer::new);
        EntityRendererRegistry.register(ModEntities.UPPER_MAGE_BOSS, UpperMageBossRenderer::new);
        EntityRendererRegistry.register(ModEntities.UPPER_NECROMANCER_BOSS, UpperNecromancerBossRenderer::new);
        // The spirit spear projectile shares class_953 with the Heavenly Gust ability projectile,
        // so both are drawn by the same renderer type.
        EntityRendererRegistry.register(ModEntities.SPIRIT_SPEAR_PROJECTILE, class_953::new);

        // Heavenly Gust skill arrow renderers
        EntityRendererRegistry.register(ModEntities.HEAVENLY_GUST_ARROW, class_954::new);
        // The lambda does the same as the constructor reference class_953::new.
        EntityRendererRegistry.register(ModEntities.HEAVENLY_GUST_ABILITY_PROJECTILE, ctx -> new class_953(ctx));

        // Phoenix mob: the game's blaze renderer, and the game's projectile (arrow) model for its fireball
        EntityRendererRegistry.register(PhoenixMobRegistry.PHOENIX, class_878::new);
        // The anonymous subclass overrides only method_3931, so each PhoenixFireballEntity gets
        // the same texture identifier whatever its state.
        EntityRendererRegistry.register(PhoenixMobRegistry.PHOENIX_FIREBALL, ctx -> new class_876<PhoenixFireballEntity>(ctx) {
            @Override
            public class_2960 method_3931(PhoenixFireballEntity entity) {
                return class_2960.method_60656("textures/entity/projectiles/arrow.png");
            }
        });

        // White Sector particle factory
        ParticleFactoryRegistry.getInstance().register(
                ModParticles.WHITE_SECTOR,
                WhiteSectorParticle.Factory::new);

        // Each init runs once here; the cooldown HUDs in this list are the ones the receivers
        // below feed through setRemainingTicks.
        PreciseHitHudClient.init();
        TideDripParticlesClient.init();
        SpiritSpearCooldownHud.init();
        GriffinSpearCooldownHud.init();
        AncientTridentCooldownHud.init();
        DanzleifTyrfingCooldownHud.init();
        ThorWrathCooldownHud.init();
        PhoenixBowCooldownHud.init();
        NecroticScytheCooldownHud.init();
        CrystalStaffCooldownHud.init();
        HeavenlyGustCrossbowCooldownHud.init();
        NecroticScytheTooltipClient.init();
        AncientTridentTooltipClient.init();
        MjolnirTooltipClient.init();
        GriffinSpearTooltipClient.init();
        PhoenixBowTooltipClient.init();
        HeavenlyGustCrossbowTooltipClient.init();
        DanzleifTyrfingTooltipClient.init();
        ManaHud.init();

        // Each cooldown receiver copies the server's remainingTicks into its matching HUD, which
        // later reads it back, as the Danzleif & Tyrfing key check does.
        ClientPlayNetworking.registerGlobalReceiver(SpiritSpearCooldownPayload.ID, (payload, context) ->
                context.client().execute(() -> SpiritSpearCooldownHud.setRemainingTicks(payload.remainingTicks())));
        ClientPlayNetworking.registerGlobalReceiver(GriffinSpearCooldownPayload.ID, (payload, context) ->
                context.client().execute(() -> GriffinSpearCooldownHud.setRemainingTicks(payload.remainingTicks())));
        ClientPlayNetworking.registerGlobalReceiver(AncientTridentCooldownPayload.ID, (payload, context) ->
                context.client().execute(() -> AncientTridentCooldownHud.setRemainingTicks(payload.remainingTicks())));
        ClientPlayNetworking.registerGlobalReceiver(DanzleifTyrfingCooldownPayload.ID, (payload, context) ->
                context.client().execute(() -> DanzleifTyrfingCooldownHud.setRemainingTicks(payload.remainingTicks())));
        ClientPlayNetworking.registerGlobalReceiver(ThorWrathCooldownPayload.ID, (payload, context) ->
                context.client().execute(() -> ThorWrathCooldownHud.setRemainingTicks(payload.remainingTicks())));
        ClientPlayNetworking.registerGlobalReceiver(NecroticScytheCooldownPayload.ID, (payload, context) ->
                context.client().execute(() -> NecroticScytheCooldownHud.setRemainingTicks(payload.remainingTicks())));
        ClientPlayNetworking.registerGlobalReceiver(PhoenixBowCooldownPayload.ID, (payload, context) ->
                context.client().execute(() -> PhoenixBowCooldownHud.setRemainingTicks(payload.remainingTicks())));
        // The staff stun cooldown payload feeds CrystalStaffCooldownHud, matching the
        // StaffStunCastPayload the Crystal Staff sends on the ability key.
        ClientPlayNetworking.registerGlobalReceiver(StaffStunCooldownS2CPayload.ID, (payload, context) ->
                context.client().execute(() -> CrystalStaffCooldownHud.setRemainingTicks(payload.remainingTicks())));
        ClientPlayNetworking.registerGlobalReceiver(HeavenlyGustCrossbowCooldownPayload.ID, (payload, context) ->
                context.client().execute(() ->
                        HeavenlyGustCrossbowCooldownHud.setRemainingTicks(payload.remainingTicks())));
        // Mana and max mana are stored together in one set call, so the HUD never sees one updated
        // without the other.
        ClientPlayNetworking.registerGlobalReceiver(ManaSyncPayload.ID, (payload, context) ->
                context.client().execute(() -> ClientManaData.set(payload.mana(), payload.maxMana())));
        // The RPG state is applied before the class check, so a class select screen opened here
        // already sees the synced values.
        ClientPlayNetworking.registerGlobalReceiver(RpgSyncPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    RpgClientState.apply(payload);

                    // The instanceof test stops repeat syncs from stacking screens: if two syncs
                    // with classId "none" arrive, the first opens an RpgClassSelectScreen and the
                    // second finds it already in field_1755 and does nothing.
                    if ("none".equals(payload.classId()) && !(class_310.method_1551().field_1755 instanceof RpgClassSelectScreen)) {
                        // The same field_1755 value tested above is passed to the constructor, so
                        // the select screen gets whatever was there before it.
                        class_310.method_1551().method_1507(new RpgClassSelectScreen(class_310.method_1551().field_1755));
                    }
                }));

        // Assigns ANCIENT_WATER the layer from class_1921.method_23583; the tint registered next
        // ignores state, world, pos and tintIndex and always gives alpha 0xFF, red 0x3F, green
        // 0xA9, blue 0xFF.
        BlockRenderLayerMap.INSTANCE.putBlock(ModBlocks.ANCIENT_WATER, class_1921.method_23583());

        // Tint Ancient Water
        ColorProviderRegistry.BLOCK.register((state, world, pos, tintIndex) -> {
            // ARGB
            return 0xFF3FA9FF;
        }, new class_2248[] { ModBlocks.ANCIENT_WATER});

        // Register the MMO Skill (Ability) key
        abilityKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.heritage.ability",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_R,
                "category.heritage.rpg"
        ));

        // All four bindings share the category key "category.heritage.rpg"; the first string of
        // each is its own translation key and the GLFW code its default key.
        valkyrieConeKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.heritage.valkyrie_cone_slash",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_Y,
                "category.heritage.rpg"
        ));

        // Registered like the cone key; the returned binding is kept so the tick handler can drain
        // its presses.
        valkyrieBlessKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.heritage.valkyrie_blessing",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_U,
                "category.heritage.rpg"
        ));

        // The K binding is assigned before the tick handler is registered, since the handler reads
        // it on every tick.
        openRpgWindowKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.heritage.open_rpg_window",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                "category.heritage.rpg"
        ));

        // Tick handler: check for keypress each tick on client thread
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The ability loop dereferences client.field_1724, so when it is null nothing is
            // drained or sent this tick.
            if (client.field_1724 == null) return;

            // Each queued press builds a fresh RpgCommanderScreen, so two presses in one tick
            // build two screens.
            while (openRpgWindowKey.method_1436()) {
                class_310.method_1551().method_1507(new RpgCommanderScreen());
            }

            // Drain key presses; only the first matching item sends its ability
            while (abilityKey.method_1436()) {
                // The held stack is re-read on each pass, and the checks run in a fixed order with
                // continue, so each press sends at most one payload; holding Mjolnir with two
                // queued presses sends two ThorWrathAbilityPayloads, and a press with no matching
                // item sends nothing.
                class_1799 stack = client.field_1724.method_6047();

                // Ancient Trident: send ability to server
                if (stack.method_31574(ModItems.ANCIENT_TRIDENT)) {
                    ClientPlayNetworking.send(new AncientTridentAbilityPayload());
                    continue;
                }
                // Danzleif & Tyrfing: swing locally when off cooldown, then send ability to server
                if (stack.method_31574(ModItems.DANZLEIF_AND_TYRFING)) {
                    // The local calls depend on the HUD's last server-reported cooldown being zero
                    // or less, but the payload below is sent either way, so this check gates only
                    // the client-side effect.
                    if (DanzleifTyrfingCooldownHud.getRemainingTicks() <= 0) {
                        client.field_1724.method_7350();
                        client.field_1724.method_6104(class_1268.field_5808);
                    }
                    ClientPlayNetworking.send(new DanzleifTyrfingAbilityPayload());
                    continue;
                }
                // Mjolnir: Thor's Wrath.
                if (stack.method_31574(ModItems.MJOLNIR)) {
                    ClientPlayNetworking.send(new ThorWrathAbilityPayload());
                    continue;
                }
                // Necrotic Scythe: send ability to server
                if (stack.method_31574(ModItems.NECROTIC_SCYTHE)) {
                    ClientPlayNetworking.send(new NecroticScytheAbilityPayload());
                    continue;
                }
                if (stack.method_31574(ModItems.PHOENIX_BOW)) {
                    ClientPlayNetworking.send(new PhoenixBowAbilityPayload());
                    continue;
                }
                if (stack.method_31574(ModItems.GRIFFIN_SPEAR)) {
                    ClientPlayNetworking.send(new GriffinSpearAbilityPayload());
                    continue;
                }
                if (stack.method_31574(ModItems.CRYSTAL_STAFF)) {
                    ClientPlayNetworking.send(new StaffStunCastPayload());
                    continue;
                }
                // Matched by item class rather than by one registered item, so any item whose
                // class is SpiritSpearItem or a subclass of it sends this payload.
                if (stack.method_7909() instanceof SpiritSpearItem) {
                    ClientPlayNetworking.send(new SpiritSpearAbilityPayload());
                    continue;
                }

                // No continue is needed here, because this is the last check in the loop body.
                if (stack.method_31574(ModItems.HEAVENLY_GUST_CROSSBOW)) {
                    ClientPlayNetworking.send(new HeavenlyGustCrossbowAbilityPayload());
                }
            }

            // One UseConeSlashPayload per drained press, with no check of the held item.
            while (valkyrieConeKey.method_1436()) {
                ClientPlayNetworking.send(new UseConeSlashPayload());
            }

            while (valkyrieBlessKey.method_1436()) {
                ClientPlayNetworking.send(new UseBlessingPayload());
            }
        });
    }


    /**
     * Registers properties named pull, pulling, charged and firework in the minecraft namespace;
     * item model overrides can read these floats to pick a model.
     */
    private static void registerWeaponModelPredicates() {
        class_5272.method_27879(
                ModItems.PHOENIX_BOW,
                class_2960.method_60655("minecraft", "pull"),
                (stack, world, entity, seed) -> {
                    // Without an entity there is no use progress, so the model gets 0.
                    if (entity == null) return 0.0F;
                    // A reference comparison: only the exact stack instance returned by
                    // method_6030 counts, not an equal copy.
                    if (entity.method_6030() != stack) return 0.0F;
                    // The use-tick difference over 20, with no clamping: a difference of 10 gives
                    // 0.5, 20 gives 1.0 and 30 gives 1.5.
                    return (stack.method_7935(entity) - entity.method_6014()) / 20.0F;
                }
        );

        // 1 only while the entity passes method_6115 and its method_6030 stack is this exact
        // stack; otherwise 0.
        class_5272.method_27879(
                ModItems.PHOENIX_BOW,
                class_2960.method_60655("minecraft", "pulling"),
                (stack, world, entity, seed) ->
                        entity != null && entity.method_6115() && entity.method_6030() == stack ? 1.0F : 0.0F
        );

        // The crossbow's pull follows the bow's but returns 0 once method_7781 reports the stack
        // as charged.
        class_5272.method_27879(
                ModItems.HEAVENLY_GUST_CROSSBOW,
                class_2960.method_60655("minecraft", "pull"),
                (stack, world, entity, seed) -> {
                    if (entity == null) {
                        return 0.0F;
                    }
                    // Checked before the use test, so a charged crossbow reports no pull even
                    // while it is in use.
                    if (class_1764.method_7781(stack)) {
                        return 0.0F;
                    }
                    if (entity.method_6030() != stack) {
                        return 0.0F;
                    }
                    // The divisor is fixed at 25 here, so a difference of 5 gives 0.2 and 25 gives
                    // 1.0.
                    int maxUseTime = 25;
                    return (stack.method_7935(entity) - entity.method_6014()) / (float) maxUseTime;
                }
        );

        // Requires method_7781 to be false while charged requires it to be true, so pulling and
        // charged are never both 1 for the same stack.
        class_5272.method_27879(
                ModItems.HEAVENLY_GUST_CROSSBOW,
                class_2960.method_60655("minecraft", "pulling"),
                (stack, world, entity, seed) ->
                        entity != null
                                && entity.method_6115()
                                && entity.method_6030() == stack
                                && !class_1764.method_7781(stack)
                                ? 1.0F : 0.0F
        );

        // Depends only on the stack, so it holds even with no entity, such as in an item frame.
        class_5272.method_27879(
                ModItems.HEAVENLY_GUST_CROSSBOW,
                class_2960.method_60655("minecraft", "charged"),
                (stack, world, entity, seed) -> class_1764.method_7781(stack) ? 1.0F : 0.0F
        );

        class_5272.method_27879(
                ModItems.HEAVENLY_GUST_CROSSBOW,
                class_2960.method_60655("minecraft", "firework"),
                (stack, world, entity, seed) -> {
                    // Reads the field_49649 component; if the stack has none, the result is 0.
                    class_9278 projectiles =
                            stack.method_57824(class_9334.field_49649);
                    // 1 only when the component is present and method_57438 matches
                    // class_1802.field_8639; otherwise 0.
                    return projectiles != null
                            && projectiles.method_57438(class_1802.field_8639)
                            ? 1.0F : 0.0F;
                }
        );
    }
}
