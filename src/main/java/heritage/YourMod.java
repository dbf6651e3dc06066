/*
 * Fabric mod entry point that wires the heritage mod's content, networking and server-side
 * behavior together during onInitialize. It registers the client-to-server and server-to-client
 * payload types first, then calls each subsystem's init or register method, builds a creative tab
 * and attaches server tick callbacks. Join, attack, item-use, block-use and damage hooks sync
 * player state and end the archer's phantom veil, while global receivers turn weapon ability
 * packets into calls on the server. Each tick it advances RPG cooldowns and sends six weapon
 * cooldown payloads per player; RPG and mana syncs go out on every tenth tick.
 */
package heritage;

import heritage.LootTables.ModLootTables;
import heritage.api.PreciseHitUtil;
import heritage.astral_armor.AstralArmorEvents;
import heritage.commands.HeritageProgressCommands;
import heritage.frost_armor.FrostEvents;
import heritage.gods_anvil.GodsAnvilRegistries;
import heritage.mana.ManaRegenTicker;
import heritage.mana.ManaSync;
import heritage.mana.ManaSyncPayload;
import heritage.mob_scaling.MobScaling;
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
import heritage.phoenix_armor.PhoenixEvents;
import heritage.regen.PassivePlayerRegen;
import heritage.regen.LastDamageTracker;
import heritage.regen.RegenRules;
import heritage.rpg.ModAttributes;
import heritage.rpg.RpgData;
import heritage.entity.phoenix.PhoenixMobRegistry;
import heritage.network.PreciseHitToastPayload;
import heritage.rpg.abilities.archer.ArcherArrowAfterhitPassive;
import heritage.rpg.abilities.archer.ArcherMarkedZoneAbility;
import heritage.rpg.abilities.archer.ArcherPhantomVeilAbility;
import heritage.rpg.abilities.exorcist.ExorcistCleansingWaveAbility;
import heritage.rpg.abilities.exorcist.ExorcistFearTicker;
import heritage.rpg.abilities.exorcist.ExorcistPassiveMark;
import heritage.rpg.abilities.exorcist.ExorcistPurifyingFlameBuffs;
import heritage.rpg.abilities.exorcist.ExorcistSanctifiedFlamePassive;
import heritage.rpg.abilities.healer.HealerHolyBladesPassive;
import heritage.rpg.abilities.healer.HealerLifeAuraPassive;
import heritage.rpg.abilities.healer.HealerLifeDebtAbility;
import heritage.rpg.abilities.healer.HealerRestorationRayAbility;
import heritage.rpg.abilities.healer.HealerShadowCurseAbility;
import heritage.rpg.abilities.samurai.SamuraiBladeDisciplinePassive;
import heritage.rpg.abilities.samurai.SamuraiEchoStrikeScheduler;
import heritage.rpg.abilities.valkyrie.ConeSlashEchoScheduler;
import heritage.rpg.abilities.valkyrie.ValkyrieLegionBuffs;
import heritage.rpg.abilities.valkyrie.ValkyriePassiveCounter;
import heritage.rpg.abilities.valkyrie.ValkyriePassiveMight;
import heritage.rpg.items.ModRpgUpgradeItems;
import heritage.rpg.net.ModRpgNetworking;
import heritage.rpg.net.OpenRpgUpgradeScreenPayload;
import heritage.rpg.net.RpgSyncPayload;
import heritage.rpg.net.SetRpgClassPayload;
import heritage.rpg.net.UpgradeSkillPayload;
import heritage.rpg.net.UseArcherScepterPayload;
import heritage.rpg.net.UseBlessingPayload;
import heritage.rpg.net.UseConeSlashPayload;
import heritage.talents.one.CropTalentHooks;
import heritage.talents.one.OneTalentState;
import heritage.talents.one.OreTalentBreakContext;
import heritage.talents.one.PveExperienceHooks;
import heritage.talents.one.PveLogTalentHooks;
import heritage.talents.one.network.OneTalentGrantCommanderLevelsC2SPayload;
import heritage.talents.one.network.OneTalentNetworking;
import heritage.talents.one.network.OneTalentRequestSyncC2SPayload;
import heritage.talents.one.network.OneTalentSelectCapstoneBonusC2SPayload;
import heritage.talents.one.network.OneTalentSelectClassSkillCapstoneBonusC2SPayload;
import heritage.talents.one.network.OneTalentSyncS2CPayload;
import heritage.talents.one.network.OneTalentUpgradeC2SPayload;
import heritage.tick.DebuffImmunityHandler;
import heritage.weapon.DanzleifTyrfing.DanzleifTyrfingAbility;
import heritage.weapon.DanzleifTyrfing.DanzleifTyrfingCooldowns;
import heritage.weapon.Mjolnir.ThorWrathAbility;
import heritage.weapon.Mjolnir.ThorWrathCooldowns;
import heritage.weapon.PhoenixBow.DelayedPhoenixPrimaryHit;
import heritage.weapon.PhoenixBow.PhoenixBowAbility;
import heritage.weapon.PhoenixBow.PhoenixBurnScheduler;
import heritage.weapon.PhoenixBow.PhoenixDots;
import heritage.weapon.PhoenixBow.PhoenixEntities;
import heritage.weapon.TridentLikeWeapon.AncientTridentAbility;
import heritage.weapon.TridentLikeWeapon.AncientTridentCooldowns;
import heritage.weapon.TridentLikeWeapon.AncientWaveScheduler;
import heritage.weapon.griffin.GriffinSpearAbility;
import heritage.weapon.heavenly_gust_crossbow.HeavenlyGustCrossbowAbility;
import heritage.weapon.heavenly_gust_crossbow.HeavenlyGustCrossbowCooldowns;
import heritage.weapon.heavenly_gust_crossbow.HeavenlyGustPassive;
import heritage.weapon.heavenly_gust_crossbow.HeavenlyGustVortexScheduler;
import heritage.weapon.necrotic_scythe.NecroticScytheAbility;
import heritage.weapon.necrotic_scythe.NecroticScytheItem;
import heritage.weapon.necrotic_scythe.NecroticScytheSounds;
import heritage.weapon.necrotic_scythe.NecroticStunAiTracker;
import heritage.weapon.spirit_spear.SpiritSpearDelayedHit;
import heritage.weapon.spirit_spear.SpiritSpearItem;
import heritage.weapon.staff.CrystalStaffAttackHandler;
import heritage.weapon.staff.CrystalStaffStunAbility;
import heritage.world.ModOreGeneration;
import heritage.world.NecromancerArenaSpawner;

import java.util.Comparator;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1772;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class YourMod implements ModInitializer {

    /**
     * Both ids hold the same value. The creative tab filter accepts an item whose ns string equals
     * either one, and the tab identifier is built from ITEM_MOD_ID, so changing only one of them
     * widens the filter to two namespaces rather than moving it.
     */
    public static final String MOD_ID = "heritage";
    public static final String ITEM_MOD_ID = "heritage";

    /**
     * Guard for registerPayloadTypesOnce. It is flipped to true before the first registration, so
     * any later call returns at once and no payload id reaches PayloadTypeRegistry twice, which
     * Fabric rejects with an exception.
     */
    private static boolean PAYLOAD_TYPES_REGISTERED = false;

    /**
     * Registers the ID and CODEC of each ability and talent request payload in the
     * client-to-server registry, and of each cooldown and sync payload in the server-to-client
     * registry. Fabric needs a payload type registered before a receiver is bound to it or a
     * payload of that type is sent. That is why onInitialize calls this before
     * OneTalentNetworking.init and before the registerGlobalReceiver and ServerPlayNetworking.send
     * calls further down.
     */
    public static void registerPayloadTypesOnce() {
        if (PAYLOAD_TYPES_REGISTERED) return;
        PAYLOAD_TYPES_REGISTERED = true;

        // -------------------- C2S --------------------
        PayloadTypeRegistry.playC2S().register(AncientTridentAbilityPayload.ID, AncientTridentAbilityPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(DanzleifTyrfingAbilityPayload.ID, DanzleifTyrfingAbilityPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ThorWrathAbilityPayload.ID, ThorWrathAbilityPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PhoenixBowAbilityPayload.ID, PhoenixBowAbilityPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(NecroticScytheAbilityPayload.ID, NecroticScytheAbilityPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StaffStunCastPayload.ID, StaffStunCastPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SpiritSpearAbilityPayload.ID, SpiritSpearAbilityPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(HeavenlyGustCrossbowAbilityPayload.ID, HeavenlyGustCrossbowAbilityPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(GriffinSpearAbilityPayload.ID, GriffinSpearAbilityPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UseConeSlashPayload.ID, UseConeSlashPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UseBlessingPayload.ID, UseBlessingPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UseArcherScepterPayload.ID, UseArcherScepterPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UpgradeSkillPayload.ID, UpgradeSkillPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(OpenRpgUpgradeScreenPayload.ID, OpenRpgUpgradeScreenPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SetRpgClassPayload.ID, SetRpgClassPayload.CODEC);


        // Talent payloads go into the same one-time pass, so their types already exist when
        // OneTalentNetworking.init runs right after this method in onInitialize.
        PayloadTypeRegistry.playC2S().register(OneTalentUpgradeC2SPayload.ID, OneTalentUpgradeC2SPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(OneTalentRequestSyncC2SPayload.ID, OneTalentRequestSyncC2SPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(OneTalentSelectCapstoneBonusC2SPayload.ID, OneTalentSelectCapstoneBonusC2SPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(OneTalentSelectClassSkillCapstoneBonusC2SPayload.ID, OneTalentSelectClassSkillCapstoneBonusC2SPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(OneTalentGrantCommanderLevelsC2SPayload.ID, OneTalentGrantCommanderLevelsC2SPayload.CODEC);
        // -------------------- S2C --------------------
        PayloadTypeRegistry.playS2C().register(AncientTridentCooldownPayload.ID, AncientTridentCooldownPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(DanzleifTyrfingCooldownPayload.ID, DanzleifTyrfingCooldownPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ThorWrathCooldownPayload.ID, ThorWrathCooldownPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PhoenixBowCooldownPayload.ID, PhoenixBowCooldownPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(NecroticScytheCooldownPayload.ID, NecroticScytheCooldownPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StaffStunCooldownS2CPayload.ID, StaffStunCooldownS2CPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SpiritSpearCooldownPayload.ID, SpiritSpearCooldownPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(HeavenlyGustCrossbowCooldownPayload.ID, HeavenlyGustCrossbowCooldownPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(GriffinSpearCooldownPayload.ID, GriffinSpearCooldownPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(RpgSyncPayload.ID, RpgSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ManaSyncPayload.ID, ManaSyncPayload.CODEC);
        // Talent GUI
        PayloadTypeRegistry.playS2C().register(OneTalentSyncS2CPayload.ID, OneTalentSyncS2CPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PreciseHitToastPayload.ID, PreciseHitToastPayload.CODEC);
    }

    // ==================== CREATIVE TAB (FABRIC) ====================

    private static void registerCreativeTab() {
        // Registers a single item group whose identifier is built from ITEM_MOD_ID and "items",
        // with a PHOENIX_BOW icon and the translation key itemGroup.heritage.items. The icon
        // supplier and the entries code are lambdas, so the ModItems fields they read are resolved
        // when the builder calls them. onInitialize still calls this method only after
        // ModItems.register and ModRpgUpgradeItems.register.
        class_2378.method_10230(
                class_7923.field_44687,
                class_2960.method_60655(ITEM_MOD_ID, "items"),
                FabricItemGroup.builder()
                        .method_47320(() -> new class_1799(ModItems.PHOENIX_BOW))
                        .method_47321(class_2561.method_43471("itemGroup.heritage.items"))
                        .method_47317((displayContext, entries) -> {
                            // Entries come from scanning the whole class_7923.field_41178 registry
                            // rather than a fixed list. class_1802.field_8162 is skipped, items
                            // whose ns string matches either mod id are kept, and the rest are
                            // ordered by the method_12832 string of the same identifier in String
                            // natural order. For example, strings mjolnir, ancient_trident and
                            // phoenix_bow would be listed as ancient_trident, mjolnir,
                            // phoenix_bow, whatever order they were registered in.
                            class_7923.field_41178.method_10220()
                                    .filter(item -> item != class_1802.field_8162)
                                    .filter(item -> {
                                        String ns = class_7923.field_41178.method_10221(item).method_12836();
                                        return ns.equals(ITEM_MOD_ID) || ns.equals(MOD_ID);
                                    })
                                    .sorted(Comparator.comparing(item -> class_7923.field_41178.method_10221(item).method_12832()))
                                    .forEach(entries::method_45421);

                            // Books are appended after the sorted items, so within this tab they
                            // come last. The lookup passed along comes from the display context
                            // handed to the entries lambda.
                            addHeritageEnchantedBooksToCreative(entries, displayContext.comp_1253());
                        })
                        .method_47324()
        );
    }

    /**
     * Resolves the enchantment registry wrapper from the display-time lookup via
     * class_7924.field_41265, then adds books for twenty ModEnchants keys. The calls run in source
     * order, so the tab shows each enchantment's books as one block in the order listed here, not
     * sorted like the items.
     */
    private static void addHeritageEnchantedBooksToCreative(
            class_1761.class_7704 entries,
            class_7225.class_7874 lookup
    ) {
        class_7225.class_7226<class_1887> enchantments = lookup.method_46762(class_7924.field_41265);

        // Свои зачарования
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.ATTACK_SPEED_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.MAGIC_PROTECTION_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.EFFECT_RESISTANCE_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.ACCURACY_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.MOB_EXPERIENCE_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.ORE_EXPERIENCE_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.MAGICAL_SPECTRUM_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.DESOLATOR_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.STUNNING_SHOT_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.STUN_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.VAMPIRISM_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.HASTE_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.NETHER_MINER_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.SEA_GLIDE_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.STORMCALLER_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.VOID_CURSE_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.CRACK_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.DULLNESS_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.ETHEREAL_CURSE_KEY);
        addEnchantedBooksForAllLevels(entries, enchantments, ModEnchants.MISFORTUNE_KEY);
    }

    /**
     * Adds one book stack per level, from 1 up to and including the bound read from
     * enchantment.comp_349().method_8183(). Each stack is made by class_1772.method_7808 from a
     * class_1889 of the holder and level. With a bound of 3 the loop adds levels 1, 2 and 3 in
     * that order; with a bound below 1 it adds nothing.
     */
    private static void addEnchantedBooksForAllLevels(
            class_1761.class_7704 entries,
            class_7225.class_7226<class_1887> enchantments,
            class_5321<class_1887> key
    ) {
        var enchantment = enchantments.method_46747(key);

        for (int level = 1; level <= enchantment.comp_349().method_8183(); level++) {
            entries.method_45420(class_1772.method_7808(new class_1889(enchantment, level)));
        }
    }


    /**
     * Order matters in several places here. Payload types are registered first so the networking
     * inits and receivers below can bind to them, and item registration precedes the creative tab.
     * END_SERVER_TICK listeners also fire each tick in the order they are registered in this
     * method.
     */
    @Override
    public void onInitialize() {
        registerPayloadTypesOnce();
        OneTalentNetworking.init();
        HeritageProgressCommands.init();
        PveExperienceHooks.init();
        PveLogTalentHooks.init();
        OreTalentBreakContext.init();
        CropTalentHooks.init();
        SamuraiBladeDisciplinePassive.init();
        // The delayed phoenix hit is ticked per world at the end of each world tick. The two echo
        // schedulers share one server-tick callback, so within a tick the cone slash echo is
        // ticked before the samurai echo strike.
        ServerTickEvents.END_WORLD_TICK.register(DelayedPhoenixPrimaryHit::tick);
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            ConeSlashEchoScheduler.tick(server);
            SamuraiEchoStrikeScheduler.tick(server);
        });
        ManaRegenTicker.init();
        MobScaling.init();
        ModEntities.register();
        NecromancerArenaSpawner.init();
        ModEffects.register();
        ModSounds.register();
        RegenRules.init();
        PassivePlayerRegen.init();
        LastDamageTracker.init();
        DebuffImmunityHandler.init();
        PhoenixEntities.register();
        PhoenixMobRegistry.register();
        ModParticles.register();
        PreciseHitUtil.init();

        GodsAnvilRegistries.registerAll();

        NecroticScytheSounds.register();
        ModItems.register();
        ModBlocks.register();
        ModOreGeneration.generateOres();
        PhoenixEvents.register();
        FrostEvents.register();
        CrystalStaffStunAbility.init();
        CrystalStaffAttackHandler.init(); // staff attacks
        HeavenlyGustPassive.init();
        HeavenlyGustVortexScheduler.init();

        // phoenix/frost/astral ticks
        ServerTickEvents.END_SERVER_TICK.register(PhoenixEvents::tick);
        ServerTickEvents.END_SERVER_TICK.register(FrostEvents::tick);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(AstralArmorEvents::tick);


        NecroticScytheAbility.init();
        ModRpgUpgradeItems.register();
        registerCreativeTab();

        // ===================== RPG SYSTEM INIT =====================
        ModAttributes.init();
        ModRpgNetworking.init();
        ValkyriePassiveCounter.init();
        ValkyriePassiveMight.init();
        HealerRestorationRayAbility.init();
        HealerLifeDebtAbility.init();
        HealerLifeAuraPassive.init();
        HealerShadowCurseAbility.init();
        HealerHolyBladesPassive.init();
        ExorcistPurifyingFlameBuffs.init();
        ExorcistSanctifiedFlamePassive.init();
        ExorcistFearTicker.init();
        ExorcistPassiveMark.init();
        // Because listeners fire in registration order, these five RPG tick handlers run after the
        // armor handlers and before the weapon schedulers and cooldown callbacks registered
        // further down.
        ServerTickEvents.END_SERVER_TICK.register(ExorcistCleansingWaveAbility::tick);
        ServerTickEvents.END_SERVER_TICK.register(ArcherMarkedZoneAbility::tick);
        ServerTickEvents.END_SERVER_TICK.register(ArcherPhantomVeilAbility::tick);
        ServerTickEvents.END_SERVER_TICK.register(ArcherArrowAfterhitPassive::tick);
        ServerTickEvents.END_SERVER_TICK.register(ValkyrieLegionBuffs::tick);
        // SpiritSpearDelayedHit, like DelayedPhoenixPrimaryHit, hooks the per-world tick, so it
        // runs once for each world on every server tick.
        ServerTickEvents.END_WORLD_TICK.register(SpiritSpearDelayedHit::tick);
        // On join, the joining player's RPG data, mana and talent state are sent in that order.
        // The work is handed to server.execute instead of running inside the callback.
        // OneTalentState is fetched from the server, not the player, and its sync then targets the
        // player.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            server.execute(() -> {
                var p = handler.method_32311();
                RpgData.sync(p);
                ManaSync.sendTo(p);
                OneTalentState oneTalentState = OneTalentState.get(server);
                oneTalentState.sync(p);
            });
        });
        ModLootTables.register();
        // ===================== VANILLA STEALTH EVENTS (ARCHER) =====================

        // Attack
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.field_9236) return class_1269.field_5811;

            if (player instanceof class_3222 sp && ArcherPhantomVeilAbility.isActive(sp)) {
                ArcherPhantomVeilAbility.breakStealth(sp);
            }

            // ===== НЕКРОТИЧЕСКАЯ КОСА =====
            if (hand == class_1268.field_5808) {
                class_1799 main = player.method_6047();
                if (main.method_7909() instanceof NecroticScytheItem) {
                    if (NecroticScytheAbility.isAttackLocked(player)) {
                        return class_1269.field_5814;
                    }
                }
            }

            return class_1269.field_5811;
        });


        // Item use (right click counts as an action)
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);

            if (world.field_9236) return class_1271.method_22430(stack);

            // Only the main hand is checked
            if (hand != class_1268.field_5808) return class_1271.method_22430(stack);

            if (!(player instanceof class_3222 sp)) return class_1271.method_22430(stack);
            if (!ArcherPhantomVeilAbility.isActive(sp)) return class_1271.method_22430(stack);

            // Если держит ЛЮБОЙ предмет (не пустой) — ломаем сразу
            if (!stack.method_7960()) {
                ArcherPhantomVeilAbility.breakStealth(sp);
            }

            return class_1271.method_22430(stack);
        });

        // Place / right-click block
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (world.field_9236) return class_1269.field_5811;

            if (hand != class_1268.field_5808) return class_1269.field_5811;

            if (!(player instanceof class_3222 sp)) return class_1269.field_5811;
            if (!ArcherPhantomVeilAbility.isActive(sp)) return class_1269.field_5811;

            class_1799 stack = player.method_5998(hand);
            class_2338 pos = hitResult.method_17777();

            // Opening a block menu keeps stealth; placing blocks or other interactions break it
            var screenFactory = world.method_8320(pos).method_26196(world, pos);
            boolean placingBlock = stack.method_7909() instanceof class_1747;

            boolean allowedInteraction = (screenFactory != null) && !placingBlock; // меню
            if (!allowedInteraction) {
                ArcherPhantomVeilAbility.breakStealth(sp);
            }

            return class_1269.field_5811;
        });
        // Taking damage
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamage, damageTaken, blocked) -> {
            if (entity instanceof class_3222 sp) ArcherPhantomVeilAbility.breakStealthOnDamage(sp);
        });

        ServerTickEvents.END_SERVER_TICK.register(TempBlockScheduler::tick);
        ServerTickEvents.END_SERVER_TICK.register(AncientWaveScheduler::tick);
        ServerTickEvents.END_SERVER_TICK.register(PhoenixBurnScheduler::tick);
        ServerTickEvents.END_SERVER_TICK.register(PhoenixBowAbility::tick);
        ServerTickEvents.END_SERVER_TICK.register(PhoenixDots::tick);

        // Each of these ability receivers ignores the payload's contents, uses only the sending
        // player and hands the activation to server.execute. No held-item or liveness check
        // happens here, unlike the spirit spear receiver below.
        ServerPlayNetworking.registerGlobalReceiver(AncientTridentAbilityPayload.ID, (payload, context) ->
                context.server().execute(() -> AncientTridentAbility.tryActivate(context.player()))
        );

        ServerPlayNetworking.registerGlobalReceiver(DanzleifTyrfingAbilityPayload.ID, (payload, context) ->
                context.server().execute(() -> DanzleifTyrfingAbility.tryActivate(context.player()))
        );

        ServerPlayNetworking.registerGlobalReceiver(ThorWrathAbilityPayload.ID, (payload, context) ->
                context.server().execute(() -> ThorWrathAbility.tryActivate(context.player()))
        );

        ServerPlayNetworking.registerGlobalReceiver(GriffinSpearAbilityPayload.ID, (payload, context) ->
                context.server().execute(() -> GriffinSpearAbility.tryActivate(context.player()))
        );

        ServerPlayNetworking.registerGlobalReceiver(PhoenixBowAbilityPayload.ID, (payload, context) ->
                context.server().execute(() -> PhoenixBowAbility.tryActivate(context.player()))
        );

        ServerPlayNetworking.registerGlobalReceiver(NecroticScytheAbilityPayload.ID, (payload, context) ->
                context.server().execute(() -> NecroticScytheAbility.activate(context.player()))
        );

        // This receiver does its own gating. It stops when context.player() is null, when
        // method_5805 is false or method_7325 is true, and when the method_6047 stack's item is
        // not a SpiritSpearItem. Otherwise it casts with the player's method_37908 world and that
        // stack.
        ServerPlayNetworking.registerGlobalReceiver(
                SpiritSpearAbilityPayload.ID,
                (payload, context) -> context.server().execute(() -> {
                    class_3222 sp = context.player();
                    if (sp == null) return;
                    if (!sp.method_5805() || sp.method_7325()) return;

                    class_1799 held = sp.method_6047();

                    // ✅ скилл только если предмет в РУКЕ (MainHand)
                    class_1792 item = held.method_7909();
                    if (item instanceof SpiritSpearItem spear) {
                        spear.castActive(sp.method_37908(), sp, held);
                    }
                })
        );
        // ===== ACTIVE: Heavenly Gust Crossbow =====
        ServerPlayNetworking.registerGlobalReceiver(
                HeavenlyGustCrossbowAbilityPayload.ID,
                (payload, context) -> context.server().execute(() ->
                        HeavenlyGustCrossbowAbility.tryActivate(context.player())
                )
        );

        // ——— RPG COOLDOWN TICK ———
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (var p : server.method_3760().method_14571()) {
                var d = RpgData.get(p);
                d.tickCooldowns();

                RpgData.markDirty(p);
                if (server.method_3780() % 10 == 0) RpgData.sync(p);
            }

        });

        // Mana is pushed on the same 10-tick cadence as the RPG sync, keyed on method_3780. The
        // early return skips the player loop on the other nine ticks.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (server.method_3780() % 10 != 0) return;
            for (var p : server.method_3760().method_14571()) ManaSync.sendTo(p);
        });

        // now is read once, so every player's remaining ticks are computed against the same value,
        // and NecroticStunAiTracker ticks once before the loop. Each player gets six cooldown
        // payloads every tick. Five of them report 0 unless the matching item passes method_31574
        // on the method_6047 stack, so switching away from a weapon shows 0 even while its
        // cooldown runs. The necrotic scythe value is sent with no held-item check and is computed
        // without now.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            long now = server.method_3780();

            NecroticStunAiTracker.tick(server);

            for (class_3222 player : server.method_3760().method_14571()) {
                int tridentRemaining = 0;
                if (player.method_6047().method_31574(ModItems.ANCIENT_TRIDENT)) {
                    tridentRemaining = AncientTridentCooldowns.getRemainingTicks(player, now);
                }
                ServerPlayNetworking.send(player, new AncientTridentCooldownPayload(tridentRemaining));

                int danzleifRemaining = 0;
                if (player.method_6047().method_31574(ModItems.DANZLEIF_AND_TYRFING)) {
                    danzleifRemaining = DanzleifTyrfingCooldowns.getRemainingTicks(player, now);
                }
                ServerPlayNetworking.send(player, new DanzleifTyrfingCooldownPayload(danzleifRemaining));

                int thorRemaining = 0;
                if (player.method_6047().method_31574(ModItems.MJOLNIR)) {
                    thorRemaining = ThorWrathCooldowns.getRemainingTicks(player, now);
                }
                ServerPlayNetworking.send(player, new ThorWrathCooldownPayload(thorRemaining));

                int necroticRemaining = NecroticScytheAbility.getRemainingTicks(player);
                ServerPlayNetworking.send(player, new NecroticScytheCooldownPayload(necroticRemaining));

                int phoenixRemaining = 0;
                if (player.method_6047().method_31574(ModItems.PHOENIX_BOW)) {
                    phoenixRemaining = PhoenixBowAbility.getRemainingTicks(player, now);
                }
                ServerPlayNetworking.send(player, new PhoenixBowCooldownPayload(phoenixRemaining));

                int heavenlyGustRemaining = 0;
                if (player.method_6047().method_31574(ModItems.HEAVENLY_GUST_CROSSBOW)) {
                    heavenlyGustRemaining = HeavenlyGustCrossbowCooldowns.getRemainingTicks(player, now);
                }
                ServerPlayNetworking.send(player, new HeavenlyGustCrossbowCooldownPayload(heavenlyGustRemaining));
            }
        });
    }
}
