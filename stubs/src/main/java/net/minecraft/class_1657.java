// Stand-in for Minecraft's PlayerEntity (class_1657), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;

public abstract class class_1657 extends class_1309 {
    private static int nextSyncId;

    /** What this player was shown in chat or in the action bar, in order. */
    public final List<String> received = new ArrayList<>();
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1796 itemCooldownManager = new class_1796();
    private final Map<class_2960, Integer> stats = new HashMap<>();
    private int lastAttackedTicks;
    private int enchantmentTableSeed;
    public class_1703 field_7512;
    public class_1703 field_7498;
    public int field_7520;
    public int field_7495;
    public float field_7510;
    /** fishHook: the bobber this player has out, or null. */
    public class_1536 fishHook;

    protected class_1657(class_1937 world) {
        super(class_1299.field_6097, world);
        this.enchantmentTableSeed = field_5974.method_43048(Integer.MAX_VALUE);
        this.field_7498 = new class_1723(inventory, !world.field_9236, this);
        this.field_7512 = this.field_7498;
    }

    /** createPlayerAttributes */
    public static class_5132.class_5133 method_7271() {
        return class_1309.method_26827()
                .method_26868(class_5134.field_23721, 1.0)
                .method_26868(class_5134.field_23719, 0.1F)
                .method_26867(class_5134.field_23723);
    }

    /** The player's profile name. */
    @Override
    public class_2561 method_5477() {
        // A fixed name for every player in this stub, unlike Minecraft, which returns the player's
        // profile name.
        return class_2561.method_43470("Player");
    }

    /** closeHandledScreen */
    public void method_7346() {
        field_7512 = field_7498;
    }

    /** Copies what the server sends the client about its own player (the stand-in's loopback of entity data). */
    public void copyFromServer(class_1657 server) {
        method_5808(server.method_23317(), server.method_23318(), server.method_23321(), server.method_36454(), server.method_36455());
        for (int i = 0; i < inventory.method_5439(); i++) inventory.method_5447(i, server.inventory.method_5438(i).method_7972());
        inventory.field_7545 = server.inventory.field_7545;
        abilities.field_7477 = server.abilities.field_7477;
        field_7520 = server.field_7520;
        copyLivingFrom(server);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        received.add((overlay ? "[action bar] " : "") + message.getString());
    }

    @Override
    public void method_5773() {
        lastAttackedTicks++;
        itemCooldownManager.tick();
        super.method_5773();
        inventory.updateItems();
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // Only the level is written in this stub; Minecraft also saves the inventory, experience
        // progress and total, score and abilities.
        nbt.method_10569("XpLevel", field_7520);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        field_7520 = nbt.method_10550("XpLevel");
    }

    // ---- inventory and abilities ----

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public boolean method_7337() {
        return abilities.field_7477;
    }

    @Override
    public boolean method_56992() {
        return method_7337();
    }

    public class_1796 method_7357() {
        return itemCooldownManager;
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return inventory.getEquipped(slot);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        inventory.setEquipped(slot, stack);
    }

    @Override
    public class_1799 method_18808(class_1799 weapon) {
        // The weapon is ignored here, unlike Minecraft, which picks ammo by what the weapon
        // accepts.
        return inventory.findAmmo();
    }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        // retainOwnership is ignored in this stub, unlike Minecraft.
        return method_5699(stack, method_5751() - 0.3F);
    }

    public void method_7281(class_2960 stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    /** The stand-in's reading of a custom statistic. */
    public int stat(class_2960 stat) {
        return stats.getOrDefault(stat, 0);
    }

    public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        int syncId = ++nextSyncId;
        class_1703 handler = factory.createMenu(syncId, inventory, this);
        if (handler == null) return OptionalInt.empty();
        field_7512 = handler;
        return OptionalInt.of(syncId);
    }

    // ---- experience and enchanting ----

    public void method_7255(int experience) {
        field_7510 += (float) experience / getNextLevelExperience();
        field_7495 = Math.max(0, field_7495 + experience);
        while (field_7510 < 0.0F) {
            float progress = field_7510 * getNextLevelExperience();
            if (field_7520 > 0) {
                field_7520--;
                field_7510 = 1.0F + progress / getNextLevelExperience();
            } else {
                field_7520 = 0;
                field_7510 = 0.0F;
            }
        }
        while (field_7510 >= 1.0F) {
            field_7510 = (field_7510 - 1.0F) * getNextLevelExperience();
            field_7520++;
            field_7510 /= getNextLevelExperience();
        }
    }

    /** getNextLevelExperience */
    public int getNextLevelExperience() {
        if (field_7520 >= 30) return 112 + (field_7520 - 30) * 9;
        return field_7520 >= 15 ? 37 + (field_7520 - 15) * 5 : 7 + field_7520 * 2;
    }

    public int method_7278() {
        return enchantmentTableSeed;
    }

    public void method_7286(class_1799 enchantedItem, int experienceLevels) {
        // Falling to zero leaves progress and total experience as they were here, unlike
        // Minecraft, which zeroes them too.
        field_7520 = Math.max(0, field_7520 - experienceLevels);
        enchantmentTableSeed = field_5974.method_43048(Integer.MAX_VALUE);
    }

    // ---- combat ----

    public void method_7350() {
        lastAttackedTicks = 0;
    }

    /** getAttackCooldownProgressPerTick */
    public float method_7279() {
        return (float) (1.0 / method_45325(class_5134.field_23723) * 20.0);
    }

    public float method_7261(float baseTime) {
        return class_3532.method_15363((lastAttackedTicks + baseTime) / method_7279(), 0.0F, 1.0F);
    }

    /** canHarvest: a block that needs a tool drops only for a tool suitable for it (isSuitableFor). */
    public boolean method_7305(class_2680 state) {
        return !state.method_29291() || method_6047().method_7951(state);
    }

    public float method_7351(class_2680 block) {
        // Only the held item's speed in this stub; Minecraft also applies efficiency, haste and
        // fatigue, water and not standing on ground.
        return method_6047().method_7924(block);
    }

    /**
     * The vanilla melee attack: attack damage scaled by the cooldown, the 1.5f critical multiplier
     * while falling, then target.damage through an Entity-typed call and the item's post-hit.
     */
    public void method_7324(class_1297 target) {
        float f = (float) method_45325(class_5134.field_23721);
        float g = method_7261(0.5F);
        f *= 0.2F + g * g * 0.8F;
        boolean critical = g > 0.9F && field_6017 > 0.0F && !method_24828() && !method_5624()
                && target instanceof class_1309;
        if (critical) {
            f *= 1.5F;
        }
        method_7350();
        class_1799 stack = method_6047();
        // No knockback, sweep or sprint effects follow in this stub, unlike Minecraft's attack.
        boolean damaged = target.method_5643(method_48923().method_48802(this), f);
        if (damaged && target instanceof class_1309 living) {
            stack.method_7909().method_7873(stack, living, this);
        }
    }

    @Override
    public boolean method_7325() {
        // Always false here.
        return false;
    }
}
