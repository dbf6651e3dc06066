// Stand-in for Minecraft's LivingEntity (class_1309), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

/**
 * Tracks a living entity's health, absorption, status effects, equipment and item use, and ticks
 * them each server tick; its movement, sight, sounds and animations are much simpler than the
 * game's, as noted on those members.
 */
public abstract class class_1309 extends class_1297 {
    private final class_5131 attributes;
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_1304, class_1799> lastEquipment = new EnumMap<>(class_1304.class);
    private float health;
    private float absorption;
    private float lastDamageTaken;
    private boolean dead;
    private int deathTime;
    private class_1268 activeHand;
    private class_1799 activeItem = class_1799.field_8037;
    private int itemUseTimeLeft;
    public int field_6235;
    public int field_6254;
    public float field_6220;
    public float field_6241;
    public float field_6259;
    public float field_6283;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        this.attributes = new class_5131(standin.DefaultAttributes.of(type));
        this.health = method_6063();
    }

    // ---- attributes ----

    /** createLivingAttributes */
    public static class_5132.class_5133 method_26827() {
        return new class_5132.class_5133()
                .method_26867(class_5134.field_23716)
                .method_26867(class_5134.field_23718)
                .method_26867(class_5134.field_23719)
                .method_26867(class_5134.field_23724)
                .method_26867(class_5134.field_23725)
                .method_26867(class_5134.field_45124);
    }

    public class_5131 method_6127() {
        return attributes;
    }

    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.method_45329(attribute);
    }

    public double method_45325(class_6880<class_1320> attribute) {
        class_1324 instance = attributes.method_45329(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.method_6194();
    }

    // ---- health ----

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = class_3532.method_15363(health, 0.0F, method_6063());
    }

    public float method_6063() {
        return (float) method_45325(class_5134.field_23716);
    }

    public float method_6067() {
        return absorption;
    }

    public void method_6073(float absorption) {
        this.absorption = Math.max(0.0F, absorption);
    }

    public void method_6025(float amount) {
        if (health > 0.0F) method_6033(health + amount);
    }

    /** writeCustomDataToNbt: health and absorption (attributes and effects are not saved here). */
    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10548("Health", method_6032());
        nbt.method_10548("AbsorptionAmount", method_6067());
    }

    /** readCustomDataFromNbt: absorption, then health when saved. */
    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        method_6073(nbt.method_10583("AbsorptionAmount"));
        if (nbt.method_10573("Health", 99)) method_6033(nbt.method_10583("Health"));
    }

    @Override
    public boolean method_5805() {
        return !method_31481() && health > 0.0F;
    }

    /** isDead */
    public boolean method_29504() {
        return health <= 0.0F;
    }

    /**
     * The vanilla damage rule: no damage while dead; a hit within the invulnerability ticks only
     * deals what exceeds the last hit; armor, then absorption, then health.
     */
    public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().field_9236 || method_29504()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        float dealt = amount;
        boolean hurt = true;
        if (timeUntilRegen() > 10) {
            if (amount <= lastDamageTaken) return false;
            dealt = amount - lastDamageTaken;
            lastDamageTaken = amount;
            hurt = false;
        } else {
            lastDamageTaken = amount;
            setTimeUntilRegen(20);
            field_6254 = 10;
            field_6235 = field_6254;
        }
        float taken = applyDamage(source, dealt);
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, dealt, taken, false);
        if (method_29504()) {
            if (!ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, dealt)) {
                if (health <= 0.0F) health = 1.0F;
            } else {
                method_6078(source);
            }
        }
        return hurt || taken > 0;
    }

    private float applyDamage(class_1282 source, float amount) {
        if (source.method_48789(class_8103.field_42246) && method_6059(class_1294.field_5918)) return 0.0F;
        class_1293 resistance = method_6112(class_1294.field_5907);
        // Resistance reduces the damage here before armor does, whereas the game applies armor
        // first and Resistance afterwards, together with enchantment protection, which this stub
        // does not apply at all.
        if (resistance != null) amount = Math.max(amount * (1.0F - 0.2F * (resistance.method_5578() + 1)), 0.0F);
        if (!source.method_48789(class_8103.field_42241)) {
            float armor = (float) method_45325(class_5134.field_23724);
            amount = class_1280.method_5496(this, amount, source, armor, (float) method_45325(class_5134.field_23725));
        }
        float afterAbsorption = Math.max(amount - absorption, 0.0F);
        method_6073(absorption - (amount - afterAbsorption));
        if (afterAbsorption != 0.0F) method_6033(health - afterAbsorption);
        return amount;
    }

    /** onDeath: one return at the end, as in the game, so a TAIL hook also runs for an entity already dead. */
    public void method_6078(class_1282 source) {
        if (!method_31481() && !dead) {
            dead = true;
            if (!method_37908().field_9236) {
                method_16077(source, source.method_5529() instanceof class_1657);
                method_23883(source.method_5529());
            }
        }
    }

    /** dropExperience: the experience orbs of a killed entity. */
    protected void method_23883(class_1297 attacker) {
        if (method_37908() instanceof class_3218 world && experienceToDrop() > 0) {
            class_1303.method_31493(world, method_19538(), experienceToDrop());
        }
    }

    /** dropLoot: the entity's loot table, rolled for its killer, each stack dropped where it died. */
    public void method_16077(class_1282 source, boolean causedByPlayer) {
        if (!(method_37908() instanceof class_3218 world)) return;
        for (class_1799 stack : standin.Loot.entityDrops(this, world, source, causedByPlayer)) {
            method_5775(stack);
        }
    }

    /** The experience this entity drops when killed. */
    protected int experienceToDrop() {
        return 0;
    }

    /**
     * No death sound here; the game's living entity returns the generic death sound.
     */
    protected class_3414 method_6002() {
        return null;
    }

    /**
     * No hurt sound here; the game's living entity returns the generic hurt sound.
     */
    protected class_3414 method_6011(class_1282 source) {
        return null;
    }

    /** Copies health and effects, as the server's entity data and effect packets do for the client. */
    protected void copyLivingFrom(class_1309 server) {
        health = server.health;
        absorption = server.absorption;
        effects.clear();
        for (class_1293 e : server.effects.values()) {
            effects.put(e.method_5579(), new class_1293(e.method_5579(), e.method_5584(), e.method_5578(), e.method_5591(), e.method_5581(), e.method_5592()));
        }
    }

    // ---- ticking and movement ----

    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6235 > 0) field_6235--;
        if (timeUntilRegen() > 0) setTimeUntilRegen(timeUntilRegen() - 1);
        tickStatusEffects();
        if (!method_37908().field_9236) sendEquipmentChanges();
        if (activeItem != null && !activeItem.method_7960()) {
            activeItem.method_7909().method_7852(method_37908(), this, activeItem, itemUseTimeLeft);
            if (--itemUseTimeLeft <= 0) {
                class_1799 done = activeItem.method_7909().method_7861(activeItem, method_37908(), this);
                if (activeHand != null) setStack(activeHand, done);
                method_6021();
            }
        }
        method_6091(class_243.field_1353);
        if (method_29504() && ++deathTime >= 20) method_31472();
    }

    /**
     * sendEquipmentChanges (its attribute part): for each slot whose stack changed since the last
     * tick, the old stack's attribute modifiers are removed and the new stack's are added.
     */
    private void sendEquipmentChanges() {
        for (class_1304 slot : class_1304.values()) {
            class_1799 last = lastEquipment.getOrDefault(slot, class_1799.field_8037);
            class_1799 now = method_6118(slot);
            if (class_1799.method_7973(last, now)) continue;
            last.applyAttributeModifiers(slot, (attribute, modifier) -> {
                class_1324 instance = attributes.method_45329(attribute);
                if (instance != null) instance.method_6200(modifier.comp_2447());
            });
            now.applyAttributeModifiers(slot, (attribute, modifier) -> {
                class_1324 instance = attributes.method_45329(attribute);
                if (instance != null) {
                    instance.method_6200(modifier.comp_2447());
                    instance.method_26835(modifier);
                }
            });
            lastEquipment.put(slot, now.method_7972());
        }
    }

    /** The stand-in's per-tick movement: gravity, drag and the flat ground. */
    public void method_6091(class_243 movementInput) {
        moveByVelocity(0.08, 0.91);
    }

    public void method_6043() {
        // Always 0.42 upward, whereas the game takes the jump strength attribute, the block's jump
        // factor and Jump Boost into account.
        method_18800(method_18798().field_1352, 0.42, method_18798().field_1350);
    }

    public boolean method_6101() {
        // Never climbing here, whereas the game checks for ladders and other climbable blocks at
        // the entity's position.
        return false;
    }

    public boolean method_6057(class_1297 entity) {
        // Only the world and the 128-block range are checked; the game also casts a ray and fails
        // when blocks are in the way.
        return entity.method_37908() == method_37908() && method_5858(entity) < 128 * 128;
    }

    // ---- status effects ----

    private void tickStatusEffects() {
        for (class_1293 instance : new ArrayList<>(effects.values())) {
            if (!instance.update(this)) {
                effects.remove(instance.method_5579());
                instance.method_5579().comp_349().method_5562(attributes);
            }
        }
    }

    public Collection<class_1293> method_6026() {
        return effects.values();
    }

    public Map<class_6880<class_1291>, class_1293> method_6088() {
        return effects;
    }

    public boolean method_6059(class_6880<class_1291> effect) {
        return effects.containsKey(effect);
    }

    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    public boolean method_6092(class_1293 effect) {
        return method_37222(effect, null);
    }

    /** addStatusEffect: keeps the stronger or longer of an old and a new instance. */
    public boolean method_37222(class_1293 effect, class_1297 source) {
        class_1293 old = effects.get(effect.method_5579());
        if (old != null && (old.method_5578() > effect.method_5578()
                || old.method_5578() == effect.method_5578() && old.method_5584() >= effect.method_5584())) {
            return false;
        }
        if (old != null) old.method_5579().comp_349().method_5562(attributes);
        effects.put(effect.method_5579(), effect);
        effect.method_5579().comp_349().method_5555(attributes, effect.method_5578());
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        class_1293 removed = effects.remove(effect);
        if (removed == null) return false;
        effect.comp_349().method_5562(attributes);
        return true;
    }

    public boolean method_6012() {
        if (method_37908().field_9236) return false;
        // As the game does: every effect is dropped here directly, not through method_6016.
        boolean any = !effects.isEmpty();
        for (class_6880<class_1291> effect : new ArrayList<>(effects.keySet())) {
            effects.remove(effect);
            effect.comp_349().method_5562(attributes);
        }
        return any;
    }

    // ---- equipment and hands ----

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : method_6079();
    }

    /** setStackInHand */
    public void setStack(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    public class_1306 method_6068() {
        // Always the right arm here, whereas the game lets each entity decide, a mob by whether it
        // is left-handed.
        return class_1306.field_6183;
    }

    public void method_5946(class_1304 slot, float chance) {
    }

    public void method_6104(class_1268 hand) {
        method_23667(hand, false);
    }

    /**
     * Does nothing here, whereas the game starts the hand swing animation and, on the server,
     * sends it to the clients.
     */
    public void method_23667(class_1268 hand, boolean fromServerPlayer) {
    }

    public boolean method_56992() {
        return false;
    }

    public class_1799 method_18808(class_1799 weapon) {
        return class_1799.field_8037;
    }

    // ---- using items ----

    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        activeHand = hand;
        activeItem = stack;
        itemUseTimeLeft = stack.method_7909().method_7881(stack, this);
    }

    public boolean method_6115() {
        return !activeItem.method_7960();
    }

    public class_1799 method_6030() {
        return activeItem;
    }

    public int method_6014() {
        return itemUseTimeLeft;
    }

    /** stopUsingItem: the item's onStoppedUsing with the ticks that were left. */
    public void method_6075() {
        if (method_6115()) {
            activeItem.method_7909().method_7840(activeItem, method_37908(), this, itemUseTimeLeft);
        }
        method_6021();
    }

    /** clearActiveItem */
    public void method_6021() {
        activeItem = class_1799.field_8037;
        activeHand = null;
        itemUseTimeLeft = 0;
    }
}
