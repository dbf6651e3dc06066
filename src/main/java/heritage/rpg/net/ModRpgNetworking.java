package heritage.rpg.net;

import heritage.mana.ManaAccess;
import heritage.rpg.RpgAbilityBlock;
import heritage.rpg.RpgAdvancements;
import heritage.rpg.RpgData;
import heritage.rpg.RpgStarGate;
import heritage.rpg.SamuraiClass;
import heritage.rpg.abilities.archer.ArcherMarkedZoneAbility;
import heritage.rpg.abilities.archer.ArcherPhantomVeilAbility;
import heritage.rpg.abilities.exorcist.ExorcistCleansingWaveAbility;
import heritage.rpg.abilities.exorcist.ExorcistPurifyingFlameAbility;
import heritage.rpg.abilities.healer.HealerRestorationRayAbility;
import heritage.rpg.abilities.healer.HealerShadowCurseAbility;
import heritage.rpg.abilities.samurai.SamuraiEchoStrikesAbility;
import heritage.rpg.abilities.samurai.SamuraiSmokeAbility;
import heritage.rpg.abilities.valkyrie.ValkyrieBlessingAbility;
import heritage.rpg.abilities.valkyrie.ValkyrieConeSlash;
import heritage.rpg.data.PlayerRpgData;
import heritage.rpg.items.ModRpgUpgradeItems;
import heritage.talents.one.OneTalentBonuses;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/**
 * Server receivers of the RPG payloads. Every receiver hops to the server thread before touching
 * state. UseArcherScepterPayload is registered as a type but gets no receiver: nothing sends it,
 * and the archer scepter volley is a passive that the arrow hit triggers.
 */
public final class ModRpgNetworking {
    private static boolean INIT = false;

    /**
     * Heads taken per upgrade, as the skills screen shows.
     */
    private static final int UPGRADE_COST = 10;
    private static final int MAX_RANK = 5;

    /**
     * Key Y casts slot 1 and key U casts slot 4 of the current class; the HUD shows these two
     * slots as the actives.
     */
    private static final int FIRST_ACTIVE_SLOT = 1;
    private static final int SECOND_ACTIVE_SLOT = 4;

    private ModRpgNetworking() {}

    public static void init() {
        if (INIT) return;
        INIT = true;

        // Choose class
        ServerPlayNetworking.registerGlobalReceiver(SetRpgClassPayload.ID, (payload, ctx) -> {
            var player = ctx.player();
            ctx.server().execute(() -> {
                String classId = payload.classId();
                // Only the five playable classes; "none" and unknown ids are ignored.
                if (RpgData.CLASS_VALKYRIE.equals(classId)
                        || RpgData.CLASS_EXORCIST.equals(classId)
                        || RpgData.CLASS_ARCHER.equals(classId)
                        || RpgData.CLASS_HEALER.equals(classId)
                        || RpgData.CLASS_SAMURAI.equals(classId)) {
                    RpgData.setClass(player, classId);
                }
            });
        });

        // Upgrade window opened
        ServerPlayNetworking.registerGlobalReceiver(OpenRpgUpgradeScreenPayload.ID, (payload, ctx) -> {
            var player = ctx.player();
            ctx.server().execute(() -> {
                RpgData.initIfUnset(player);
                RpgData.sync(player);
            });
        });

        // Upgrade a skill slot
        ServerPlayNetworking.registerGlobalReceiver(UpgradeSkillPayload.ID, (payload, ctx) -> {
            var player = ctx.player();
            ctx.server().execute(() -> upgradeSkill(player, payload.slot()));
        });

        // Key Y
        ServerPlayNetworking.registerGlobalReceiver(UseConeSlashPayload.ID, (payload, ctx) -> {
            var player = ctx.player();
            ctx.server().execute(() -> useActiveSlot(player, FIRST_ACTIVE_SLOT));
        });

        // Key U
        ServerPlayNetworking.registerGlobalReceiver(UseBlessingPayload.ID, (payload, ctx) -> {
            var player = ctx.player();
            ctx.server().execute(() -> useActiveSlot(player, SECOND_ACTIVE_SLOT));
        });
    }

    /**
     * Mirrors the skills screen: slot 1..4, at least as many stars as the slot number, a rank
     * below 5, and ten heads of the tier the current rank needs (rank 1 plain, 2 elite, 3 epic, 4
     * legendary). Creative mode pays nothing.
     */
    private static void upgradeSkill(class_3222 player, int slot) {
        if (slot < 1 || slot > 4) return;
        if (!RpgStarGate.hasStars(player, slot)) return;

        PlayerRpgData data = RpgData.get(player);
        int rank = data.getSlotRank(slot);
        if (rank >= MAX_RANK) return;

        if (!player.method_31549().field_7477) {
            class_1792 cost = costItemForRank(rank);
            if (cost == null) return;
            if (countInInventory(player, cost) < UPGRADE_COST) return;
            removeFromInventory(player, cost, UPGRADE_COST);
        }

        data.setSlotRank(slot, rank + 1);
        RpgAdvancements.grantSkillUpgraded(player, slot, rank + 1);
        RpgData.markDirty(player);
        RpgData.sync(player);
    }

    private static class_1792 costItemForRank(int rank) {
        return switch (rank) {
            case 1 -> ModRpgUpgradeItems.PLAYER_HEAD;
            case 2 -> ModRpgUpgradeItems.ELITE_PLAYER_HEAD;
            case 3 -> ModRpgUpgradeItems.EPIC_PLAYER_HEAD;
            case 4 -> ModRpgUpgradeItems.LEGENDARY_PLAYER_HEAD;
            default -> null;
        };
    }

    private static int countInInventory(class_3222 player, class_1792 item) {
        class_1661 inventory = player.method_31548();
        int found = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_7960() && stack.method_31574(item)) found += stack.method_7947();
        }
        return found;
    }

    /**
     * Takes the amount across as many stacks as needed, in slot order.
     */
    private static void removeFromInventory(class_3222 player, class_1792 item, int amount) {
        class_1661 inventory = player.method_31548();
        int remaining = amount;
        for (int i = 0; i < inventory.method_5439() && remaining > 0; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7960() || !stack.method_31574(item)) continue;
            int taken = Math.min(remaining, stack.method_7947());
            stack.method_7934(taken);
            remaining -= taken;
        }
    }

    /**
     * Casts the active in the slot of the player's current class. Each refusal returns before
     * mana or cooldown is touched: no ability, too few stars, silenced, on cooldown, rank 0, no
     * target for Cleansing Wave, not enough mana. A cast that reports no target gives the mana
     * back. On success the cooldown, shortened by the talents, is stored under the slot's ability
     * id with class experience, then the state is saved and synced.
     */
    private static void useActiveSlot(class_3222 player, int slot) {
        PlayerRpgData data = RpgData.get(player);
        String abilityId = RpgData.getAbilityIdForSlot(data.getClassId(), slot);
        if (abilityId.isEmpty()) return;
        if (!RpgStarGate.hasStars(player, slot)) return;
        if (RpgAbilityBlock.isClassAbilitiesBlocked(player)) return;
        if (data.getCooldown(abilityId) > 0) return;

        int rank = Math.max(0, Math.min(MAX_RANK, data.getSlotRank(slot)));
        if (rank <= 0) return;

        if (RpgData.E4_CLEANSING_WAVE.equals(abilityId) && !ExorcistCleansingWaveAbility.hasTarget(player)) return;

        int manaCost = getManaCost(abilityId, rank);
        if (manaCost < 0) return;
        ManaAccess mana = (ManaAccess) player;
        if (!mana.heritage$trySpend(manaCost)) return;

        if (!cast(player, abilityId, rank)) {
            // trySpend takes nothing in creative mode, so nothing is given back there.
            if (!player.method_7337()) {
                mana.heritage$addMana(manaCost);
            }
            return;
        }

        int cooldown = OneTalentBonuses.applyClassSkillCooldownReduction(player, getCooldownTicks(player, abilityId, rank));
        RpgData.setCooldownAndGrantClassExperience(player, abilityId, cooldown, rank);
        RpgData.markDirty(player);
        RpgData.sync(player);
    }

    /**
     * -1 for an id that is not an active. Phantom Veil costs no mana.
     */
    private static int getManaCost(String abilityId, int rank) {
        return switch (abilityId) {
            case RpgData.A1_CONE_SLASH -> ValkyrieConeSlash.getManaCost(rank);
            case RpgData.A4_BLESSING -> ValkyrieBlessingAbility.getManaCost(rank);
            case RpgData.E1_PURIFYING_FLAME -> ExorcistPurifyingFlameAbility.getManaCost(rank);
            case RpgData.E4_CLEANSING_WAVE -> ExorcistCleansingWaveAbility.getManaCost(rank);
            case "heritage:archer_marked_zone" -> ArcherMarkedZoneAbility.getManaCost(rank);
            case "heritage:archer_phantom_veil" -> 0;
            case "heritage:healer_restoration_ray" -> HealerRestorationRayAbility.getManaCost(rank);
            case "heritage:healer_shadow" -> HealerShadowCurseAbility.getManaCost(rank);
            case SamuraiClass.A1_ECHO_STRIKES -> SamuraiEchoStrikesAbility.getManaCost(rank);
            case SamuraiClass.A4_SMOKE -> SamuraiSmokeAbility.getManaCost(rank);
            default -> -1;
        };
    }

    private static int getCooldownTicks(class_3222 player, String abilityId, int rank) {
        return switch (abilityId) {
            case RpgData.A1_CONE_SLASH -> ValkyrieConeSlash.getCooldownTicks(rank);
            case RpgData.A4_BLESSING -> ValkyrieBlessingAbility.getCooldownTicks(rank);
            case RpgData.E1_PURIFYING_FLAME -> ExorcistPurifyingFlameAbility.getCooldownTicks(rank);
            case RpgData.E4_CLEANSING_WAVE -> ExorcistCleansingWaveAbility.getCooldownTicks(rank);
            case "heritage:archer_marked_zone" -> ArcherMarkedZoneAbility.getCooldownTicks(rank);
            case "heritage:archer_phantom_veil" -> ArcherPhantomVeilAbility.getCooldownTicks(player, rank);
            case "heritage:healer_restoration_ray" -> HealerRestorationRayAbility.getCooldownTicks(rank);
            case "heritage:healer_shadow" -> HealerShadowCurseAbility.getCooldownTicks(rank);
            case SamuraiClass.A1_ECHO_STRIKES -> SamuraiEchoStrikesAbility.getCooldownTicks(rank);
            case SamuraiClass.A4_SMOKE -> SamuraiSmokeAbility.getCooldownTicks(rank);
            default -> 0;
        };
    }

    /**
     * Skills whose cast returns void always count as cast. Cleansing Wave, Restoration Ray and
     * Shadow Curse report false when they found no target.
     */
    private static boolean cast(class_3222 player, String abilityId, int rank) {
        switch (abilityId) {
            case RpgData.A1_CONE_SLASH -> ValkyrieConeSlash.cast(player, rank);
            case RpgData.A4_BLESSING -> ValkyrieBlessingAbility.cast(player, rank);
            case RpgData.E1_PURIFYING_FLAME -> ExorcistPurifyingFlameAbility.cast(player, rank);
            case RpgData.E4_CLEANSING_WAVE -> {
                return ExorcistCleansingWaveAbility.cast(player, rank);
            }
            case "heritage:archer_marked_zone" -> ArcherMarkedZoneAbility.cast(player, rank);
            case "heritage:archer_phantom_veil" -> ArcherPhantomVeilAbility.cast(player, rank);
            case "heritage:healer_restoration_ray" -> {
                return HealerRestorationRayAbility.cast(player, rank);
            }
            case "heritage:healer_shadow" -> {
                return HealerShadowCurseAbility.cast(player, rank);
            }
            case SamuraiClass.A1_ECHO_STRIKES -> SamuraiEchoStrikesAbility.cast(player, rank);
            case SamuraiClass.A4_SMOKE -> SamuraiSmokeAbility.cast(player, rank);
            default -> {
                return false;
            }
        }
        return true;
    }
}
