/*
 * Cancels the target menu's own option building and button handling and instead offers six
 * single-enchantment options in three rows of two. Options past the first unlock as
 * bookshelfCount, then the amethyst, gold, crying obsidian and diamond block counts around the
 * table, each reach five. On an item change it derives one power per row from a seeded random and
 * fills the six-wide arrays field_7808, field_7812 and field_7810. The button handler checks those
 * arrays, applies one enchantment, charges scaled experience and lapis, may add a curse, reseeds
 * and rebuilds the offer. The constructor injections widen the arrays and sync their extra slots.
 */
package heritage.mixin;

import heritage.ModEnchants;
import heritage.ModItems;
import heritage.enchant.HeritageEnchantmentEffects;
import heritage.enchant.HeritageEnchantmentLimits;
import heritage.talents.one.PveExperienceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.class_1263;
import net.minecraft.class_156;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1718;
import net.minecraft.class_1738;
import net.minecraft.class_174;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2331;
import net.minecraft.class_2338;
import net.minecraft.class_2359;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_3914;
import net.minecraft.class_3915;
import net.minecraft.class_3917;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_5819;
import net.minecraft.class_6011;
import net.minecraft.class_6880;
import net.minecraft.class_6885;
import net.minecraft.class_7924;
import net.minecraft.class_9304;
import net.minecraft.class_9636;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Extends class_1703 so the shadowed members and inherited calls such as method_17362 and
 * method_7623 resolve; every added member is a static constant or method, so per-menu state lives
 * only in the target's own arrays, random and seed.
 */
@Mixin(class_1718.class)
public abstract class EnchantmentScreenHandlerPveExperienceMixin extends class_1703 {

    /**
     * Total option slots. Every per-option array is sized to this and button ids 0 through 5 are
     * accepted; if it exceeded rows times options per row, heritage$getOptionRow would return a
     * row past the end of rowPowers.
     */
    @Unique
    private static final int HERITAGE_ENCHANTMENT_OPTION_COUNT = 6;
    /**
     * Number of distinct powers rolled per offer; rowPowers has this length, and it doubles as the
     * first array index that needs its own synced property.
     */
    @Unique
    private static final int HERITAGE_ENCHANTMENT_ROWS = 3;
    /**
     * Options that share one row and so one power and one lapis cost; option n sits in row n / 2,
     * pairing options 0–1, 2–3 and 4–5.
     */
    @Unique
    private static final int HERITAGE_OPTIONS_PER_ROW = 2;
    /**
     * Threshold bookshelfCount must reach for more than one option;
     * heritage$getUnlockedEnchantingOptionCount checks the five thresholds in order, so each later
     * block count matters only once every earlier one is met.
     */
    @Unique
    private static final int HERITAGE_SECOND_OPTION_BOOKSHELF_REQUIREMENT = 5;
    /**
     * This and the next three thresholds are compared against counts from
     * heritage$canAccessProgressionBlock, which also checks the position halfway toward the table,
     * not just the block itself.
     */
    @Unique
    private static final int HERITAGE_THIRD_OPTION_AMETHYST_BLOCK_REQUIREMENT = 5;
    @Unique
    private static final int HERITAGE_FOURTH_OPTION_GOLD_BLOCK_REQUIREMENT = 5;
    @Unique
    private static final int HERITAGE_FIFTH_OPTION_CRYING_OBSIDIAN_REQUIREMENT = 5;
    @Unique
    private static final int HERITAGE_SIXTH_OPTION_DIAMOND_BLOCK_REQUIREMENT = 5;
    /**
     * Bound for option 5: heritage$generateSpecialSixthEnchantingOption offers nothing when its
     * float draw is 0.32 or more, before any candidate is built.
     */
    @Unique
    private static final float HERITAGE_SPECIAL_OPTION_CHANCE = 0.32F;

    /**
     * Menu inventory: slot 0 holds the item to enchant and slot 1 the lapis stack; option building
     * runs only when this exact instance is the changed inventory.
     */
    @Shadow
    @Final
    private class_1263 field_7809;

    /**
     * Gives world and table position through method_17393; both option building and purchase do
     * all their world work inside that callback.
     */
    @Shadow
    @Final
    private class_3914 field_7813;

    /**
     * Menu random, reseeded from field_7814 before row powers are rolled and again per option, so
     * the same seed and item reproduce the same offer.
     */
    @Shadow
    @Final
    private class_5819 field_7811;

    /**
     * Holds the seed read with method_17407; it is replaced with player.method_7278() after each
     * purchase, so the following offer is rolled from a new seed.
     */
    @Shadow
    @Final
    private class_3915 field_7814;

    @Mutable
    @Shadow
    @Final
    public int[] field_7808;

    /**
     * Per-option raw id of the offered enchantment in the indexed enchantment registry, -1 when
     * empty; the purchase path resolves it back with method_10200.
     */
    @Mutable
    @Shadow
    @Final
    public int[] field_7812;

    /**
     * Per-option enchantment level, -1 when empty; the purchase path clamps it again to the
     * enchantment's max level.
     */
    @Mutable
    @Shadow
    @Final
    public int[] field_7810;

    /**
     * Only satisfies the compiler for the class_1703 superclass; Mixin does not merge a mixin
     * class's constructor into the target.
     */
    protected EnchantmentScreenHandlerPveExperienceMixin(class_3917<?> type, int syncId) {
        super(type, syncId);
    }

    /**
     * Fires right after field_7813 is assigned in the three-argument constructor, so any later use
     * of the three arrays inside that constructor sees six-slot arrays.
     */
    @Inject(
            method = "<init>(ILnet/minecraft/class_1661;Lnet/minecraft/class_3914;)V",
            at = @At(
                    value = "FIELD",
                    target = "Lnet/minecraft/class_1718;field_7813:Lnet/minecraft/class_3914;",
                    opcode = Opcodes.PUTFIELD,
                    shift = At.Shift.AFTER
            )
    )
    private void heritage$expandEnchantingOptionArrays(
            int syncId,
            class_1661 playerInventory,
            class_3914 context,
            CallbackInfo ci
    ) {
        // Zero powers mark every option unavailable until the first rebuild fills them.
        this.field_7808 = new int[HERITAGE_ENCHANTMENT_OPTION_COUNT];
        // -1 in both id and level arrays matches heritage$clearEnchantingOptions, so an unfilled
        // slot reads as empty in every check.
        this.field_7812 = new int[]{-1, -1, -1, -1, -1, -1};
        this.field_7810 = new int[]{-1, -1, -1, -1, -1, -1};
    }

    /**
     * Runs at constructor return and registers indexes 3 to 5 of each array as synced properties,
     * appended in array order: the extra field_7808 slots, then field_7812, then field_7810.
     * Without these registrations the extra options would not take part in property syncing.
     */
    @Inject(
            method = "<init>(ILnet/minecraft/class_1661;Lnet/minecraft/class_3914;)V",
            at = @At("RETURN")
    )
    private void heritage$syncExtraEnchantingOptions(
            int syncId,
            class_1661 playerInventory,
            class_3914 context,
            CallbackInfo ci
    ) {
        // The first three slots of each array are already synced by the original constructor.
        for (int i = HERITAGE_ENCHANTMENT_ROWS; i < HERITAGE_ENCHANTMENT_OPTION_COUNT; i++) {
            method_17362(class_3915.method_17406(this.field_7808, i));
        }
        for (int i = HERITAGE_ENCHANTMENT_ROWS; i < HERITAGE_ENCHANTMENT_OPTION_COUNT; i++) {
            method_17362(class_3915.method_17406(this.field_7812, i));
        }
        for (int i = HERITAGE_ENCHANTMENT_ROWS; i < HERITAGE_ENCHANTMENT_OPTION_COUNT; i++) {
            method_17362(class_3915.method_17406(this.field_7810, i));
        }
    }

    /**
     * Takes over method_7609 when field_7809 changed: it cancels the target body and rebuilds all
     * six options. Calls for any other inventory return without cancelling, so the target body
     * still runs for them.
     */
    @Inject(method = "method_7609", at = @At("HEAD"), cancellable = true)
    private void heritage$buildSixSingleEnchantingOptions(class_1263 changedInventory, CallbackInfo ci) {
        if (changedInventory != this.field_7809) {
            return;
        }
        // Cancelled before the item check, so an empty or unenchantable slot never reaches the
        // target body either; such items simply clear every option.
        ci.cancel();
        class_1799 stack = changedInventory.method_5438(0);
        if (!heritage$isEnchantableInTable(stack)) {
            heritage$clearEnchantingOptions();
            return;
        }
        // Everything below runs inside the context callback; the indexed registry built here is
        // the one whose ids go into field_7812 and that the purchase path reads back.
        this.field_7813.method_17393((world, pos) -> {
            class_2359<class_6880<class_1887>> indexedEnchantments = world.method_30349()
                    .method_30530(class_7924.field_41265)
                    .method_40295();
            // Counters are local to each rebuild and start at zero every time the slot changes.
            int bookshelfCount = 0;
            int amethystBlockCount = 0;
            int goldBlockCount = 0;
            int cryingObsidianCount = 0;
            int diamondBlockCount = 0;
            // Every offset in class_2331.field_36535 is tested against all five counters
            // independently.
            for (class_2338 offset : class_2331.field_36535) {
                if (class_2331.method_40445(world, pos, offset)) {
                    bookshelfCount++;
                }
                if (heritage$canAccessProgressionBlock(world, pos, offset, class_2246.field_27159)) {
                    amethystBlockCount++;
                }
                if (heritage$canAccessProgressionBlock(world, pos, offset, class_2246.field_10205)) {
                    goldBlockCount++;
                }
                if (heritage$canAccessProgressionBlock(world, pos, offset, class_2246.field_22423)) {
                    cryingObsidianCount++;
                }
                if (heritage$canAccessProgressionBlock(world, pos, offset, class_2246.field_10201)) {
                    diamondBlockCount++;
                }
            }
            // Example: bookshelfCount 15, amethystBlockCount 5 and goldBlockCount 2 give 3
            // unlocked options, options 0 to 2; the crying obsidian and diamond counts are never
            // consulted.
            int unlockedOptions = heritage$getUnlockedEnchantingOptionCount(
                    bookshelfCount,
                    amethystBlockCount,
                    goldBlockCount,
                    cryingObsidianCount,
                    diamondBlockCount
            );
            int[] rowPowers = new int[HERITAGE_ENCHANTMENT_ROWS];
            // Reseeding here makes the three row powers depend only on the stored seed,
            // bookshelfCount and the item, not on earlier draws from field_7811.
            this.field_7811.method_43052(this.field_7814.method_17407());
            for (int row = 0; row < HERITAGE_ENCHANTMENT_ROWS; row++) {
                int power = class_1890.method_8227(this.field_7811, row, bookshelfCount, stack);
                // A row whose power is below its 1-based row number is disabled with 0: row 2
                // needs power 3 or more, so power 2 there becomes 0, while row 0 needs at least 1.
                rowPowers[row] = power < row + 1 ? 0 : power;
            }
            // Clearing after rolling and before filling leaves locked, powerless or failed options
            // empty instead of holding values from the previous item.
            heritage$clearEnchantingOptions();
            // Grows as options fill, so later options skip anything an earlier option already
            // took; option 0 therefore has first pick.
            List<class_6880<class_1887>> offeredEnchantments = new ArrayList<>();
            for (int option = 0; option < HERITAGE_ENCHANTMENT_OPTION_COUNT; option++) {
                if (option < unlockedOptions) {
                    int row = heritage$getOptionRow(option);
                    int power = rowPowers[row];
                    // Both options of a row share rowPowers[row], and that power is what gets
                    // stored as the option's required level.
                    if (power > 0) {
                        class_1889 entry = heritage$generateSingleEnchantment(
                                world.method_30349(),
                                stack,
                                option,
                                power,
                                offeredEnchantments
                        );
                        if (entry != null) {
                            // A slot is filled only when the chosen enchantment has a non-negative
                            // raw id in the same index the purchase path reads, so the three
                            // arrays stay consistent for that slot.
                            int rawId = indexedEnchantments.method_10206(entry.field_9093);
                            if (rawId >= 0) {
                                this.field_7808[option] = power;
                                this.field_7812[option] = rawId;
                                this.field_7810[option] = entry.field_9094;
                                offeredEnchantments.add(entry.field_9093);
                            }
                        }
                    }
                }
            }
            this.method_7623();
        });
    }

    /**
     * Takes over method_7604 for every button press: each path sets the cancellable return value,
     * so the target body never runs.
     */
    @Inject(method = "method_7604", at = @At("HEAD"), cancellable = true)
    private void heritage$applySingleEnchantingOption(class_1657 player, int id, CallbackInfoReturnable<Boolean> cir) {
        // Ids outside 0 to 5 send a message with the player name and id to class_156.method_33559
        // and are rejected; this bound also guards every array index below.
        if (id < 0 || id >= HERITAGE_ENCHANTMENT_OPTION_COUNT) {
            class_156.method_33559(player.method_5477() + " pressed invalid button id: " + id);
            cir.setReturnValue(false);
            return;
        }
        class_1799 stack = this.field_7809.method_5438(0);
        class_1799 lapis = this.field_7809.method_5438(1);
        // Lapis cost is row + 1: options 0–1 cost 1, options 2–3 cost 2, options 4–5 cost 3.
        int lapisCost = heritage$getLapisCost(id);
        int requiredLevel = this.field_7808[id];
        // Passes when the lapis slot is non-empty with at least lapisCost items, or when
        // player.method_56992() is true regardless of lapis.
        if (!((!lapis.method_7960() && lapis.method_7947() >= lapisCost) || player.method_56992())) {
            cir.setReturnValue(false);
            return;
        }
        // A zero power marks an empty option; the item is checked again because slot 0 is read
        // fresh here rather than taken from the offer.
        if (requiredLevel <= 0 || stack.method_7960() || !heritage$isEnchantableInTable(stack)) {
            cir.setReturnValue(false);
            return;
        }
        // Rejects slots still holding the -1 markers or a zero level.
        if (this.field_7812[id] < 0 || this.field_7810[id] <= 0) {
            cir.setReturnValue(false);
            return;
        }
        // The player's field_7520 must reach the stored power unless method_31549().field_7477 is
        // set; that same flag later skips the experience charge.
        if (player.field_7520 < requiredLevel && !player.method_31549().field_7477) {
            cir.setReturnValue(false);
            return;
        }
        // All world-dependent checks and every state change happen inside this callback; an early
        // return here leaves the item, lapis, experience and seed untouched.
        this.field_7813.method_17393((world, pos) -> {
            class_2359<class_6880<class_1887>> indexedEnchantments = world.method_30349()
                    .method_30530(class_7924.field_41265)
                    .method_40295();
            // Resolves the stored raw id against a freshly built index of the same registry used
            // when the offer was made; an unknown id ends the callback.
            class_6880<class_1887> enchantment = indexedEnchantments.method_10200(this.field_7812[id]);
            if (enchantment == null) {
                return;
            }
            class_1799 enchantedStack = stack;
            class_9304 currentEnchantments = class_1890.method_57532(stack);
            // Stored level clamped to the enchantment's max; if the item already has that level or
            // more nothing is applied, e.g. a stored 3 on an item already at 3.
            int targetLevel = Math.min(this.field_7810[id], enchantment.comp_349().method_8183());
            if (currentEnchantments.method_57536(enchantment) >= targetLevel) {
                return;
            }
            // The heritage compatibility rule is checked only when the enchantment is new to the
            // item; upgrading one already present skips it.
            if (currentEnchantments.method_57536(enchantment) <= 0
                    && !heritage$isCompatibleWithCurrent(currentEnchantments.method_57534(), enchantment)) {
                return;
            }
            // HeritageEnchantmentLimits decides with the pre-purchase enchantments and the target
            // level, before anything is charged.
            if (!HeritageEnchantmentLimits.canApply(stack, currentEnchantments, enchantment, targetLevel)) {
                return;
            }
            // Experience is charged against the stack as checked and its pre-purchase
            // enchantments, before the item may be swapped in the next step.
            heritage$applyExperienceCost(player, stack, currentEnchantments, enchantment, targetLevel, requiredLevel, lapisCost);
            // A class_1802.field_8529 stack is converted with method_60503 to field_8598 and
            // written back into slot 0; the enchantment then goes onto that new stack, not the one
            // checked above.
            if (stack.method_31574(class_1802.field_8529)) {
                enchantedStack = stack.method_60503(class_1802.field_8598);
                this.field_7809.method_5447(0, enchantedStack);
            }
            enchantedStack.method_7978(enchantment, targetLevel);
            // The curse roll uses the usage count measured after the new enchantment is on the
            // stack, and draws from world.field_9229 rather than field_7811.
            heritage$tryApplyRandomCurse(world.method_30349(), player, enchantedStack, HeritageEnchantmentLimits.getUsed(enchantedStack), world.field_9229);
            // Lapis is spent through method_57008 with the player, and an emptied stack is
            // replaced by class_1799.field_8037 in slot 1.
            lapis.method_57008(lapisCost, player);
            if (lapis.method_7960()) {
                this.field_7809.method_5447(1, class_1799.field_8037);
            }
            player.method_7281(class_3468.field_15420);
            // The criterion trigger and PveExperienceUtil.grant with the required level run only
            // for class_3222 players.
            if (player instanceof class_3222 serverPlayer) {
                class_174.field_1181.method_8870(serverPlayer, enchantedStack, lapisCost);
                PveExperienceUtil.grant(serverPlayer, requiredLevel);
            }
            // Order matters: the inventory is marked changed and the seed replaced before
            // method_7609 is called, which this mixin intercepts to roll a fresh offer from the
            // new seed.
            this.field_7809.method_5431();
            this.field_7814.method_17404(player.method_7278());
            this.method_7609(this.field_7809);
            // Pitch is 0.9 plus one tenth of world.field_9229.method_43057().
            world.method_8396(null, pos, class_3417.field_15119, class_3419.field_15245, 1.0F, world.field_9229.method_43057() * 0.1F + 0.9F);
        });
        cir.setReturnValue(true);
    }

    /**
     * Accepts a non-empty stack that is the class_1802.field_8529 item or whose item's method_7870
     * accepts it; option building and purchase both use this gate.
     */
    @Unique
    private static boolean heritage$isEnchantableInTable(class_1799 stack) {
        return !stack.method_7960() && (stack.method_31574(class_1802.field_8529) || stack.method_7909().method_7870(stack));
    }

    /**
     * Maps the five counters to 1 to 6 unlocked options, stopping at the first count under its
     * threshold. Example: all counts at 5 or more give 6; bookshelfCount 4 gives 1 whatever the
     * other counts are.
     */
    @Unique
    private static int heritage$getUnlockedEnchantingOptionCount(
            int bookshelfCount,
            int amethystBlockCount,
            int goldBlockCount,
            int cryingObsidianCount,
            int diamondBlockCount
    ) {
        if (bookshelfCount < HERITAGE_SECOND_OPTION_BOOKSHELF_REQUIREMENT) {
            return HERITAGE_OPTIONS_PER_ROW / 2;
        }
        if (amethystBlockCount < HERITAGE_THIRD_OPTION_AMETHYST_BLOCK_REQUIREMENT) {
            return HERITAGE_OPTIONS_PER_ROW;
        }
        if (goldBlockCount < HERITAGE_FOURTH_OPTION_GOLD_BLOCK_REQUIREMENT) {
            return HERITAGE_OPTIONS_PER_ROW + 1;
        }
        if (cryingObsidianCount < HERITAGE_FIFTH_OPTION_CRYING_OBSIDIAN_REQUIREMENT) {
            return HERITAGE_OPTIONS_PER_ROW + 2;
        }
        if (diamondBlockCount < HERITAGE_SIXTH_OPTION_DIAMOND_BLOCK_REQUIREMENT) {
            return (HERITAGE_OPTIONS_PER_ROW * HERITAGE_ENCHANTMENT_ROWS) - 1;
        }
        return HERITAGE_ENCHANTMENT_OPTION_COUNT;
    }

    /**
     * True when the block at tablePos plus offset is the given block and the position halfway
     * toward the table at the same height passes world.method_22347.
     */
    @Unique
    private static boolean heritage$canAccessProgressionBlock(
            class_1937 world,
            class_2338 tablePos,
            class_2338 offset,
            class_2248 block
    ) {
        class_2338 progressionBlockPos = tablePos.method_10081(offset);
        if (!world.method_8320(progressionBlockPos).method_27852(block)) {
            return false;
        }
        // Integer division truncates toward zero on x and z while y keeps the full offset; e.g.
        // offset (-2, 1, 1) checks tablePos + (-1, 1, 0).
        class_2338 accessPos = tablePos.method_10069(offset.method_10263() / 2, offset.method_10264(), offset.method_10260() / 2);
        return world.method_22347(accessPos);
    }

    /**
     * Resets all six slots to the empty markers: power 0, id -1 and level -1.
     */
    @Unique
    private void heritage$clearEnchantingOptions() {
        for (int i = 0; i < HERITAGE_ENCHANTMENT_OPTION_COUNT; i++) {
            this.field_7808[i] = 0;
            this.field_7812[i] = -1;
            this.field_7810[i] = -1;
        }
    }

    /**
     * Returns one enchantment with a level for an option, or null when nothing qualifies; option 5
     * uses the special pool, options 0 to 4 use per-option level tables, and the remaining body
     * builds pooled candidates from the given power.
     */
    @Unique
    private class_1889 heritage$generateSingleEnchantment(
            class_5455 registryManager,
            class_1799 stack,
            int option,
            int power,
            List<class_6880<class_1887>> alreadyOffered
    ) {
        // Per-option seed: stored seed + option * 31 + 17, so option 3 uses seed + 110; each
        // option's draws are repeatable and independent of how many draws earlier options made.
        this.field_7811.method_43052(this.field_7814.method_17407() + (option * 31L) + 17L);
        // Candidates come only from the registry tag class_9636.field_51547; if that tag is absent
        // no option is offered.
        Optional<class_6885.class_6888<class_1887>> enchantments = registryManager
                .method_30530(class_7924.field_41265)
                .method_40266(class_9636.field_51547);
        if (enchantments.isEmpty()) {
            return null;
        }
        int row = heritage$getOptionRow(option);
        class_9304 currentEnchantments = class_1890.method_57532(stack);
        Set<class_6880<class_1887>> current = currentEnchantments.method_57534();
        // Option 5 is the one option routed to the special pool, and that pool ignores power.
        if (option == 5) {
            return heritage$generateSpecialSixthEnchantingOption(
                    registryManager,
                    stack,
                    enchantments.get(),
                    alreadyOffered,
                    currentEnchantments,
                    current
            );
        }
        // HERITAGE_OPTIONS_PER_ROW / 2 is 1, so this covers options 0 through 4; they take levels
        // from heritage$getCuratedEnchantingTargetLevel, not from power.
        if (option == 0
                || option == HERITAGE_OPTIONS_PER_ROW / 2
                || option == HERITAGE_OPTIONS_PER_ROW
                || option == HERITAGE_OPTIONS_PER_ROW + 1
                || option == HERITAGE_OPTIONS_PER_ROW + 2) {
            return heritage$generateCuratedEnchantingOption(
                    stack,
                    enchantments.get(),
                    alreadyOffered,
                    currentEnchantments,
                    current,
                    option
            );
        }
        // Pooled path: starts from what class_1890.method_8229 yields at this power from the tag,
        // then adds upgrades, high-tier scans and heritage entries into a regular and a featured
        // list.
        List<class_1889> possibleEntries = class_1890.method_8229(
                power,
                stack,
                enchantments.get().method_40239()
        );
        // Each list holds at most one entry per enchantment, at its highest level, because every
        // insertion goes through heritage$addEnchantingCandidate.
        List<class_1889> regularEntries = new ArrayList<>();
        List<class_1889> featuredEntries = new ArrayList<>();
        // Offer one-level upgrades for table enchantments already on the item.
        for (class_6880<class_1887> currentEnchantment : current) {
            // Skips enchantments already offered, disallowed for this item, or absent from the
            // tag.
            if (alreadyOffered.contains(currentEnchantment)
                    || heritage$isDisallowedEnchantingTableOption(stack, currentEnchantment)
                    || enchantments.get().method_40239().noneMatch(currentEnchantment::equals)) {
                continue;
            }

            int existingLevel = currentEnchantments.method_57536(currentEnchantment);
            int maxLevel = currentEnchantment.comp_349().method_8183();
            // Nothing to upgrade at level 0 or at max; e.g. existing 2 of max 4 proposes level 3.
            if (existingLevel <= 0 || existingLevel >= maxLevel) {
                continue;
            }

            class_1889 entry = new class_1889(currentEnchantment, existingLevel + 1);
            // Row 0 never offers high-tier levels, as judged by
            // heritage$isHighTierOrRareEnchantingOption.
            if (row == 0 && heritage$isHighTierOrRareEnchantingOption(currentEnchantment, entry.field_9094)) {
                continue;
            }
            heritage$addEnchantingCandidate(regularEntries, entry);
            if (heritage$isFeaturedEnchantingTier(currentEnchantment, entry.field_9094, row)) {
                heritage$addEnchantingCandidate(featuredEntries, entry);
            }
        }
        for (class_1889 entry : possibleEntries) {
            heritage$addGeneratedEnchantingCandidate(
                    stack,
                    entry,
                    alreadyOffered,
                    currentEnchantments,
                    current,
                    row,
                    regularEntries,
                    featuredEntries
            );
        }
        // Rows 1 and 2 also scan every power from 1 up to 75 or 100, adding featured-only entries
        // at their featured level; each power costs one method_8229 call.
        if (row >= 1) {
            for (int scanPower = 1; scanPower <= heritage$getHighTierScanPowerLimit(row); scanPower++) {
                List<class_1889> scannedEntries = class_1890.method_8229(
                        scanPower,
                        stack,
                        enchantments.get().method_40239()
                );
                for (class_1889 entry : scannedEntries) {
                    heritage$addHighTierEnchantingCandidate(
                            stack,
                            entry,
                            alreadyOffered,
                            currentEnchantments,
                            current,
                            row,
                            featuredEntries
                    );
                }
            }
        }
        // Adds heritage-namespace scan results and the hand-listed heritage enchantments to both
        // lists.
        heritage$addHeritageEnchantingTableCandidates(
                stack,
                enchantments.get(),
                alreadyOffered,
                currentEnchantments,
                current,
                row,
                power,
                regularEntries,
                featuredEntries
        );
        // Uses featuredEntries when regularEntries is empty or a float draw falls under the row's
        // chance, 0.55 on row 1 and 0.85 on row 2. On row 0 every featured test yields false, so
        // featuredEntries stays empty there.
        if (!featuredEntries.isEmpty()
                && (regularEntries.isEmpty() || this.field_7811.method_43057() < heritage$getFeaturedEnchantingChance(row))) {
            return class_6011.method_34986(this.field_7811, featuredEntries).orElse(null);
        }
        if (regularEntries.isEmpty()) {
            return null;
        }
        return class_6011.method_34986(this.field_7811, regularEntries).orElse(null);
    }

    /**
     * Returns null on a float draw of 0.32 or more; otherwise gathers up to seven fixed
     * enchantments, each at one level above the item's current level or at 1, and picks one
     * through class_6011.method_34986.
     */
    @Unique
    private class_1889 heritage$generateSpecialSixthEnchantingOption(
            class_5455 registryManager,
            class_1799 stack,
            class_6885<class_1887> enchantments,
            List<class_6880<class_1887>> alreadyOffered,
            class_9304 currentEnchantments,
            Set<class_6880<class_1887>> current
    ) {
        if (this.field_7811.method_43057() >= HERITAGE_SPECIAL_OPTION_CHANCE) {
            return null;
        }
        List<class_1889> entries = new ArrayList<>();
        heritage$addSpecialSixthEnchantingCandidate(
                registryManager,
                entries,
                stack,
                enchantments,
                alreadyOffered,
                currentEnchantments,
                current,
                ModEnchants.MAGICAL_SPECTRUM_KEY
        );
        heritage$addSpecialSixthEnchantingCandidate(
                registryManager,
                entries,
                stack,
                enchantments,
                alreadyOffered,
                currentEnchantments,
                current,
                ModEnchants.STORMCALLER_KEY
        );
        heritage$addSpecialSixthEnchantingCandidate(
                registryManager,
                entries,
                stack,
                enchantments,
                alreadyOffered,
                currentEnchantments,
                current,
                ModEnchants.SEA_GLIDE_KEY
        );
        heritage$addSpecialSixthEnchantingCandidate(
                registryManager,
                entries,
                stack,
                enchantments,
                alreadyOffered,
                currentEnchantments,
                current,
                ModEnchants.HASTE_KEY
        );
        heritage$addSpecialSixthEnchantingCandidate(
                registryManager,
                entries,
                stack,
                enchantments,
                alreadyOffered,
                currentEnchantments,
                current,
                ModEnchants.NETHER_MINER_KEY
        );
        heritage$addSpecialSixthEnchantingCandidate(
                registryManager,
                entries,
                stack,
                enchantments,
                alreadyOffered,
                currentEnchantments,
                current,
                class_1893.field_9117
        );
        heritage$addSpecialSixthEnchantingCandidate(
                registryManager,
                entries,
                stack,
                enchantments,
                alreadyOffered,
                currentEnchantments,
                current,
                class_1893.field_9101
        );
        if (entries.isEmpty()) {
            return null;
        }
        return class_6011.method_34986(this.field_7811, entries).orElse(null);
    }

    /**
     * Skips the key silently when it is not registered, targets existing + 1 or 1 when new, and
     * leaves clamping and every other filter to heritage$addCuratedEnchantingCandidate. Example:
     * existing 2 of a max-2 enchantment targets 3, is clamped to 2 and dropped.
     */
    @Unique
    private static void heritage$addSpecialSixthEnchantingCandidate(
            class_5455 registryManager,
            List<class_1889> entries,
            class_1799 stack,
            class_6885<class_1887> enchantments,
            List<class_6880<class_1887>> alreadyOffered,
            class_9304 currentEnchantments,
            Set<class_6880<class_1887>> current,
            class_5321<class_1887> key
    ) {
        Optional<class_6880.class_6883<class_1887>> entry = registryManager
                .method_30530(class_7924.field_41265)
                .method_40264(key);
        if (entry.isEmpty()) {
            return;
        }
        class_6880<class_1887> enchantment = entry.get();
        int existingLevel = currentEnchantments.method_57536(enchantment);
        int targetLevel = existingLevel > 0 ? existingLevel + 1 : 1;
        heritage$addCuratedEnchantingCandidate(
                entries,
                stack,
                enchantments,
                alreadyOffered,
                currentEnchantments,
                current,
                enchantment,
                targetLevel
        );
    }

    /**
     * Walks every enchantment in the tag, asks the option's level table for a target and keeps
     * those passing the shared filter; enchantments without a table entry get 0 and are skipped.
     * One survivor is picked with class_6011.method_34986, or null when none qualify.
     */
    @Unique
    private class_1889 heritage$generateCuratedEnchantingOption(
            class_1799 stack,
            class_6885<class_1887> enchantments,
            List<class_6880<class_1887>> alreadyOffered,
            class_9304 currentEnchantments,
            Set<class_6880<class_1887>> current,
            int option
    ) {
        List<class_1889> entries = new ArrayList<>();
        enchantments.method_40239().forEach(enchantment -> {
            int existingLevel = currentEnchantments.method_57536(enchantment);
            int targetLevel = heritage$getCuratedEnchantingTargetLevel(enchantment, option, existingLevel);
            if (targetLevel <= 0) {
                return;
            }
            heritage$addCuratedEnchantingCandidate(
                    entries,
                    stack,
                    enchantments,
                    alreadyOffered,
                    currentEnchantments,
                    current,
                    enchantment,
                    targetLevel
            );
        });
        if (entries.isEmpty()) {
            return null;
        }
        return class_6011.method_34986(this.field_7811, entries).orElse(null);
    }

    /**
     * Shared filter for curated and special options. An upgrade of an enchantment already on the
     * item only passes the offered, disallowed, level and limit checks; a new enchantment must
     * also pass class_1890.method_8201 against the current set, the heritage compatibility rule
     * and heritage$canGenerateEnchantmentForStack.
     */
    @Unique
    private static void heritage$addCuratedEnchantingCandidate(
            List<class_1889> entries,
            class_1799 stack,
            class_6885<class_1887> enchantments,
            List<class_6880<class_1887>> alreadyOffered,
            class_9304 currentEnchantments,
            Set<class_6880<class_1887>> current,
            class_6880<class_1887> enchantment,
            int requestedLevel
    ) {
        if (alreadyOffered.contains(enchantment)) {
            return;
        }
        if (heritage$isDisallowedEnchantingTableOption(stack, enchantment)) {
            return;
        }
        int existingLevel = currentEnchantments.method_57536(enchantment);
        int maxLevel = enchantment.comp_349().method_8183();
        // Clamp to max: a request of 5 for a max-3 enchantment becomes 3, then is dropped if the
        // item already has 3.
        int targetLevel = Math.min(requestedLevel, maxLevel);
        if (targetLevel <= 0 || targetLevel <= existingLevel) {
            return;
        }
        if (existingLevel <= 0) {
            if (!class_1890.method_8201(current, enchantment)) {
                return;
            }
            if (!heritage$isCompatibleWithCurrent(current, enchantment)) {
                return;
            }
            if (!heritage$canGenerateEnchantmentForStack(stack, enchantments, enchantment)) {
                return;
            }
        }
        if (!HeritageEnchantmentLimits.canApply(stack, currentEnchantments, enchantment, targetLevel)) {
            return;
        }
        heritage$addEnchantingCandidate(entries, new class_1889(enchantment, targetLevel));
    }

    /**
     * Decides whether a new enchantment can appear on this item. A field_8529 stack accepts
     * anything, field_9103 is accepted on bows and crossbows, known heritage enchantments use
     * their item-type rule, and anything else is probed with method_8229 on a one-element stream.
     */
    @Unique
    private static boolean heritage$canGenerateEnchantmentForStack(
            class_1799 stack,
            class_6885<class_1887> enchantments,
            class_6880<class_1887> enchantment
    ) {
        if (stack.method_31574(class_1802.field_8529)) {
            return true;
        }
        if (enchantment.method_40225(class_1893.field_9103)
                && HeritageEnchantmentEffects.isBowOrCrossbowWeapon(stack)) {
            return true;
        }
        if (heritage$isKnownHeritageTableEnchantment(enchantment)) {
            return heritage$canApplyKnownHeritageEnchantment(enchantment, stack);
        }
        // Probes powers 1 to 100 and returns on the first result naming this enchantment, so one
        // that never appears costs the full hundred calls.
        for (int scanPower = 1; scanPower <= 100; scanPower++) {
            List<class_1889> entries = class_1890.method_8229(
                    scanPower,
                    stack,
                    Stream.of(enchantment)
            );
            for (class_1889 entry : entries) {
                if (entry.field_9093.equals(enchantment)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Routes options to level tables: 4 to the fifth-slot table, 2 and 3 to the middle table, 0
     * and 1 to the early table; any other option gives 0.
     */
    @Unique
    private int heritage$getCuratedEnchantingTargetLevel(
            class_6880<class_1887> enchantment,
            int option,
            int existingLevel
    ) {
        if (option == 4) {
            return heritage$getFifthSlotEnchantingTargetLevel(enchantment, existingLevel);
        }
        if (option == HERITAGE_OPTIONS_PER_ROW || option == HERITAGE_OPTIONS_PER_ROW + 1) {
            return heritage$getMiddleSlotEnchantingTargetLevel(enchantment, existingLevel);
        }
        if (option == 0 || option == 1) {
            return heritage$getEarlySlotEnchantingTargetLevel(enchantment, existingLevel);
        }
        return 0;
    }

    /**
     * Fifth-slot level table for option 4. Most entries call heritage$fifthSlotTargetInRange with
     * a fixed range, which falls back to a one-level upgrade once the item already reaches the top
     * of that range.
     */
    @Unique
    private int heritage$getFifthSlotEnchantingTargetLevel(
            class_6880<class_1887> enchantment,
            int existingLevel
    ) {
        if (enchantment.method_40225(ModEnchants.STUN_KEY)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 1, 1);
        }
        if (enchantment.method_40225(ModEnchants.STUNNING_SHOT_KEY)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 1, 1);
        }
        if (enchantment.method_40225(ModEnchants.VAMPIRISM_KEY)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 2);
        }
        // field_9118 has tiers: existing 4 or more asks for 5 outright, later clamped and dropped
        // if not above existing; existing 3 rolls 4 or 5; lower levels ask for 3.
        if (enchantment.method_40225(class_1893.field_9118)) {
            if (existingLevel >= 4) {
                return 5;
            }
            if (existingLevel >= 3) {
                return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 4, 5);
            }
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 3);
        }
        if (enchantment.method_40225(ModEnchants.ATTACK_SPEED_KEY)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 3);
        }
        if (enchantment.method_40225(ModEnchants.DESOLATOR_KEY)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 2);
        }
        if (enchantment.method_40225(ModEnchants.MAGIC_PROTECTION_KEY)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 4);
        }
        if (enchantment.method_40225(ModEnchants.EFFECT_RESISTANCE_KEY)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 3);
        }
        if (enchantment.method_40225(ModEnchants.ACCURACY_KEY)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 2);
        }
        if (enchantment.method_40225(class_1893.field_9114)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9100)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9119)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9131)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 4);
        }
        if (enchantment.method_40225(class_1893.field_9111)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 3);
        }
        if (enchantment.method_40225(class_1893.field_9095)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 4);
        }
        if (enchantment.method_40225(class_1893.field_9107)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 4);
        }
        if (enchantment.method_40225(class_1893.field_9096)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 4);
        }
        if (enchantment.method_40225(class_1893.field_9127)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 3);
        }
        if (enchantment.method_40225(class_1893.field_9129)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 4, 4);
        }
        if (enchantment.method_40225(class_1893.field_9128)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 3);
        }
        if (enchantment.method_40225(class_1893.field_9122)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 2);
        }
        if (enchantment.method_40225(class_1893.field_23071)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 3);
        }
        if (enchantment.method_40225(class_1893.field_38223)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 3);
        }
        if (enchantment.method_40225(class_1893.field_9097)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9123)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 4, 5);
        }
        if (enchantment.method_40225(class_1893.field_9112)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 5, 5);
        }
        if (enchantment.method_40225(class_1893.field_9121)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 2);
        }
        if (enchantment.method_40225(class_1893.field_9124)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 2);
        }
        if (enchantment.method_40225(class_1893.field_9110)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9115)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 3);
        }
        if (enchantment.method_40225(class_1893.field_9103)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 3);
        }
        if (enchantment.method_40225(ModEnchants.MOB_EXPERIENCE_KEY)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 3);
        }
        if (enchantment.method_40225(ModEnchants.ORE_EXPERIENCE_KEY)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9125)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9116)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 2);
        }
        if (enchantment.method_40225(class_1893.field_9126)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9098)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9132)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 4);
        }
        if (enchantment.method_40225(class_1893.field_9108)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_50157)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 3);
        }
        if (enchantment.method_40225(class_1893.field_50158)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_50159)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9106)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 4);
        }
        if (enchantment.method_40225(class_1893.field_9104)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 3, 3);
        }
        if (enchantment.method_40225(class_1893.field_9130)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9099)) {
            return heritage$fifthSlotTargetInRange(enchantment, existingLevel, 1, 1);
        }
        // Enchantments without an entry are never offered in option 4.
        return 0;
    }

    /**
     * Example: range 2–3 with existing 3 and max 5 gives 0 from the range, so it retries 4–5 and
     * returns 4 or 5; with existing 0 the range gives 2 or 3; with existing at max it returns 0.
     */
    @Unique
    private int heritage$fifthSlotTargetInRange(
            class_6880<class_1887> enchantment,
            int existingLevel,
            int minLevel,
            int maxLevel
    ) {
        int target = heritage$targetInRange(existingLevel, minLevel, maxLevel);
        if (target > 0) {
            return target;
        }
        int enchantmentMaxLevel = enchantment.comp_349().method_8183();
        if (existingLevel > 0 && existingLevel < enchantmentMaxLevel) {
            return heritage$targetInRange(existingLevel, existingLevel + 1, enchantmentMaxLevel);
        }
        return 0;
    }

    /**
     * Middle table for options 2 and 3; there is no fallback, so once the item reaches a range's
     * top the enchantment is left out. For field_9118, existing 3 or more asks for 4, existing 0
     * or 1 gets 2, and existing 2 gets nothing.
     */
    @Unique
    private int heritage$getMiddleSlotEnchantingTargetLevel(class_6880<class_1887> enchantment, int existingLevel) {
        if (enchantment.method_40225(class_1893.field_9118)) {
            if (existingLevel >= 3) {
                return 4;
            }
            return heritage$targetInRange(existingLevel, 2, 2);
        }
        if (enchantment.method_40225(class_1893.field_9123)) {
            return heritage$targetInRange(existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9121)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9124)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9110)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9115)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(ModEnchants.MOB_EXPERIENCE_KEY)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9103)) {
            return heritage$targetInRange(existingLevel, 2, 2);
        }
        if (enchantment.method_40225(class_1893.field_9116)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9132)) {
            return heritage$targetInRange(existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9104)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9106)) {
            return heritage$targetInRange(existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9120)) {
            return heritage$targetInRange(existingLevel, 2, 3);
        }
        if (enchantment.method_40225(ModEnchants.ACCURACY_KEY)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9119)) {
            return heritage$targetInRange(existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9111)) {
            return heritage$targetInRange(existingLevel, 2, 2);
        }
        if (enchantment.method_40225(class_1893.field_9095)) {
            return heritage$targetInRange(existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9107)) {
            return heritage$targetInRange(existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9096)) {
            return heritage$targetInRange(existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9127)) {
            return heritage$targetInRange(existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9105)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9129)) {
            return heritage$targetInRange(existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9128)) {
            return heritage$targetInRange(existingLevel, 2, 2);
        }
        if (enchantment.method_40225(class_1893.field_9122)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_23071)) {
            return heritage$targetInRange(existingLevel, 2, 2);
        }
        if (enchantment.method_40225(class_1893.field_38223)) {
            return heritage$targetInRange(existingLevel, 2, 2);
        }
        if (enchantment.method_40225(class_1893.field_9097)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9131)) {
            return heritage$targetInRange(existingLevel, 2, 3);
        }
        if (enchantment.method_40225(ModEnchants.ORE_EXPERIENCE_KEY)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(ModEnchants.VAMPIRISM_KEY)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(ModEnchants.MAGIC_PROTECTION_KEY)) {
            return heritage$targetInRange(existingLevel, 2, 3);
        }
        if (enchantment.method_40225(ModEnchants.EFFECT_RESISTANCE_KEY)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9100)) {
            return heritage$targetInRange(existingLevel, 2, 3);
        }
        if (enchantment.method_40225(class_1893.field_9114)) {
            return heritage$targetInRange(existingLevel, 2, 3);
        }
        if (enchantment.method_40225(ModEnchants.ATTACK_SPEED_KEY)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(ModEnchants.DESOLATOR_KEY)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9130)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        return 0;
    }

    /**
     * Early table for options 0 and 1 with low ranges only: a 1–2 range on an item without the
     * enchantment yields 1 or 2, and a 1–1 range on an item already at 1 yields 0.
     */
    @Unique
    private int heritage$getEarlySlotEnchantingTargetLevel(class_6880<class_1887> enchantment, int existingLevel) {
        if (enchantment.method_40225(class_1893.field_9118)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9123)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9112)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9121)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9119)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9111)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(ModEnchants.MAGIC_PROTECTION_KEY)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9095)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9107)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9096)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9127)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9129)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9128)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_23071)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_38223)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9114)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9100)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9103)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9098)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9132)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_50157)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_50158)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_50159)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9120)) {
            return heritage$targetInRange(existingLevel, 1, 1);
        }
        if (enchantment.method_40225(class_1893.field_9106)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        if (enchantment.method_40225(class_1893.field_9131)) {
            return heritage$targetInRange(existingLevel, 1, 2);
        }
        return 0;
    }

    /**
     * Picks a level inside the range that is also above existingLevel. Example: existing 1 with
     * range 1–3 gives lowerBound 2 plus method_43048(2); existing 0 with range 2–2 returns 2;
     * existing 3 with range 2–3 returns 0.
     */
    @Unique
    private int heritage$targetInRange(int existingLevel, int minLevel, int maxLevel) {
        int lowerBound = Math.max(minLevel, existingLevel + 1);
        if (lowerBound > maxLevel) {
            return 0;
        }
        // When only one value fits, no draw is taken, so field_7811's sequence for later picks is
        // not advanced.
        if (lowerBound == maxLevel) {
            return lowerBound;
        }
        return lowerBound + this.field_7811.method_43048(maxLevel - lowerBound + 1);
    }

    /**
     * True for the same seven enchantments heritage$generateSpecialSixthEnchantingOption draws
     * from.
     */
    @Unique
    private static boolean heritage$isSixthSlotSpecialEnchantingOption(class_6880<class_1887> enchantment) {
        return enchantment.method_40225(ModEnchants.MAGICAL_SPECTRUM_KEY)
                || enchantment.method_40225(ModEnchants.STORMCALLER_KEY)
                || enchantment.method_40225(ModEnchants.SEA_GLIDE_KEY)
                || enchantment.method_40225(ModEnchants.HASTE_KEY)
                || enchantment.method_40225(ModEnchants.NETHER_MINER_KEY)
                || enchantment.method_40225(class_1893.field_9117)
                || enchantment.method_40225(class_1893.field_9101);
    }

    /**
     * Turns one pooled method_8229 result into a candidate for a new enchantment only: it clamps
     * to max, requires method_8201 and heritage compatibility, keeps row 0 below the high tier and
     * checks limits. The entry is reused when clamping changes nothing and rebuilt otherwise, and
     * it also goes to featuredEntries when its level is featured for the row.
     */
    @Unique
    private static void heritage$addGeneratedEnchantingCandidate(
            class_1799 stack,
            class_1889 entry,
            List<class_6880<class_1887>> alreadyOffered,
            class_9304 currentEnchantments,
            Set<class_6880<class_1887>> current,
            int row,
            List<class_1889> regularEntries,
            List<class_1889> featuredEntries
    ) {
        if (alreadyOffered.contains(entry.field_9093)) {
            return;
        }
        if (heritage$isDisallowedEnchantingTableOption(stack, entry.field_9093)) {
            return;
        }
        int existingLevel = currentEnchantments.method_57536(entry.field_9093);
        if (existingLevel > 0) {
            return;
        }
        int maxLevel = entry.field_9093.comp_349().method_8183();
        int targetLevel = Math.min(entry.field_9094, maxLevel);
        if (targetLevel <= 0) {
            return;
        }
        if (!class_1890.method_8201(current, entry.field_9093)) {
            return;
        }
        if (!heritage$isCompatibleWithCurrent(current, entry.field_9093)) {
            return;
        }
        if (row == 0 && heritage$isHighTierOrRareEnchantingOption(entry.field_9093, targetLevel)) {
            return;
        }
        if (!HeritageEnchantmentLimits.canApply(stack, currentEnchantments, entry.field_9093, targetLevel)) {
            return;
        }
        class_1889 candidate = targetLevel == entry.field_9094
                ? entry
                : new class_1889(entry.field_9093, targetLevel);
        heritage$addEnchantingCandidate(regularEntries, candidate);
        if (heritage$isFeaturedEnchantingTier(entry.field_9093, targetLevel, row)) {
            heritage$addEnchantingCandidate(featuredEntries, candidate);
        }
    }

    /**
     * Featured-only candidate from a scan whose level is rewritten to the row's featured tier.
     * Example: a level-4 result for a max-4 enchantment becomes 3 on row 1 and stays 4 on row 2; a
     * level-2 result gives 0 and is dropped.
     */
    @Unique
    private static void heritage$addHighTierEnchantingCandidate(
            class_1799 stack,
            class_1889 entry,
            List<class_6880<class_1887>> alreadyOffered,
            class_9304 currentEnchantments,
            Set<class_6880<class_1887>> current,
            int row,
            List<class_1889> featuredEntries
    ) {
        if (alreadyOffered.contains(entry.field_9093)) {
            return;
        }
        if (heritage$isDisallowedEnchantingTableOption(stack, entry.field_9093)) {
            return;
        }
        if (currentEnchantments.method_57536(entry.field_9093) > 0) {
            return;
        }
        if (!class_1890.method_8201(current, entry.field_9093)) {
            return;
        }
        if (!heritage$isCompatibleWithCurrent(current, entry.field_9093)) {
            return;
        }
        int targetLevel = heritage$getFeaturedEnchantingTargetLevel(entry.field_9093, entry.field_9094, row);
        if (targetLevel <= 0) {
            return;
        }
        if (!HeritageEnchantmentLimits.canApply(stack, currentEnchantments, entry.field_9093, targetLevel)) {
            return;
        }
        heritage$addEnchantingCandidate(featuredEntries, new class_1889(entry.field_9093, targetLevel));
    }

    /**
     * Scans powers 1 up to the row's limit keeping only heritage-namespace results, then
     * hand-checks every tag entry. Both sources offer upgrades as existing + 1 and new
     * enchantments at a capped level; on rows 1 and 2 every accepted candidate also becomes
     * featured.
     */
    @Unique
    private static void heritage$addHeritageEnchantingTableCandidates(
            class_1799 stack,
            class_6885<class_1887> enchantments,
            List<class_6880<class_1887>> alreadyOffered,
            class_9304 currentEnchantments,
            Set<class_6880<class_1887>> current,
            int row,
            int power,
            List<class_1889> regularEntries,
            List<class_1889> featuredEntries
    ) {
        // The limit is re-evaluated each iteration but never changes: the power or 35, whichever
        // is larger, on row 0, 75 on row 1 and 100 on row 2.
        for (int scanPower = 1; scanPower <= heritage$getHeritageEnchantingScanPowerLimit(row, power); scanPower++) {
            List<class_1889> scannedEntries = class_1890.method_8229(
                    scanPower,
                    stack,
                    enchantments.method_40239()
            );
            for (class_1889 entry : scannedEntries) {
                if (!heritage$isHeritageEnchantment(entry.field_9093)) {
                    continue;
                }
                if (alreadyOffered.contains(entry.field_9093)) {
                    continue;
                }
                int existingLevel = currentEnchantments.method_57536(entry.field_9093);
                int maxLevel = entry.field_9093.comp_349().method_8183();
                if (existingLevel >= maxLevel) {
                    continue;
                }
                // A positive level whose enchantment is missing from current is treated as
                // unusable.
                if (existingLevel > 0 && !current.contains(entry.field_9093)) {
                    continue;
                }
                if (existingLevel <= 0 && !class_1890.method_8201(current, entry.field_9093)) {
                    continue;
                }
                if (existingLevel <= 0 && !heritage$isCompatibleWithCurrent(current, entry.field_9093)) {
                    continue;
                }
                // existing + 1 never exceeds max here, because entries already at max were skipped
                // above.
                int targetLevel = existingLevel > 0
                        ? existingLevel + 1
                        : Math.min(entry.field_9094, maxLevel);
                if (targetLevel <= 0) {
                    continue;
                }
                if (row == 0 && heritage$isHighTierOrRareEnchantingOption(entry.field_9093, targetLevel)) {
                    continue;
                }
                if (!HeritageEnchantmentLimits.canApply(stack, currentEnchantments, entry.field_9093, targetLevel)) {
                    continue;
                }
                class_1889 candidate = new class_1889(entry.field_9093, targetLevel);
                heritage$addEnchantingCandidate(regularEntries, candidate);
                if (row >= 1 || heritage$isFeaturedEnchantingTier(entry.field_9093, targetLevel, row)) {
                    heritage$addEnchantingCandidate(featuredEntries, candidate);
                }
            }
        }
        // Runs after the scan so a known heritage enchantment the scan never produced can still be
        // offered; duplicates merge in heritage$addEnchantingCandidate, keeping the higher level.
        enchantments.method_40239().forEach(enchantment -> heritage$addManualHeritageEnchantingCandidate(
                enchantment,
                stack,
                alreadyOffered,
                currentEnchantments,
                current,
                row,
                regularEntries,
                featuredEntries
        ));
    }

    /**
     * Offers a hand-listed heritage enchantment by its item-type rule instead of by scanning. New
     * ones start at heritage$getManualHeritageEnchantingTargetLevel and upgrades at existing + 1;
     * the level is then clamped to max and must exceed existing.
     */
    @Unique
    private static void heritage$addManualHeritageEnchantingCandidate(
            class_6880<class_1887> enchantment,
            class_1799 stack,
            List<class_6880<class_1887>> alreadyOffered,
            class_9304 currentEnchantments,
            Set<class_6880<class_1887>> current,
            int row,
            List<class_1889> regularEntries,
            List<class_1889> featuredEntries
    ) {
        if (!heritage$isKnownHeritageTableEnchantment(enchantment)) {
            return;
        }
        if (!heritage$canApplyKnownHeritageEnchantment(enchantment, stack)) {
            return;
        }
        if (alreadyOffered.contains(enchantment)) {
            return;
        }
        int existingLevel = currentEnchantments.method_57536(enchantment);
        int maxLevel = enchantment.comp_349().method_8183();
        // A max level of 0 or less leaves nothing to offer.
        if (maxLevel <= 0 || existingLevel >= maxLevel) {
            return;
        }
        if (existingLevel <= 0 && !class_1890.method_8201(current, enchantment)) {
            return;
        }
        if (existingLevel <= 0 && !heritage$isCompatibleWithCurrent(current, enchantment)) {
            return;
        }
        int targetLevel = existingLevel > 0 ? existingLevel + 1 : heritage$getManualHeritageEnchantingTargetLevel(enchantment, row);
        if (targetLevel <= 0) {
            return;
        }
        targetLevel = Math.min(targetLevel, maxLevel);
        if (targetLevel <= existingLevel) {
            return;
        }
        if (row == 0 && heritage$isHighTierOrRareEnchantingOption(enchantment, targetLevel)) {
            return;
        }
        if (!HeritageEnchantmentLimits.canApply(stack, currentEnchantments, enchantment, targetLevel)) {
            return;
        }
        class_1889 candidate = new class_1889(enchantment, targetLevel);
        heritage$addEnchantingCandidate(regularEntries, candidate);
        if (row >= 1 || heritage$isFeaturedEnchantingTier(enchantment, targetLevel, row)) {
            heritage$addEnchantingCandidate(featuredEntries, candidate);
        }
    }

    /**
     * The one pair rejected is DESOLATOR_KEY with MAGICAL_SPECTRUM_KEY, in either direction; the
     * candidate's own entry in current is skipped, so an upgrade never conflicts with itself, and
     * an empty set always passes.
     */
    @Unique
    private static boolean heritage$isCompatibleWithCurrent(
            Set<class_6880<class_1887>> current,
            class_6880<class_1887> candidate
    ) {
        for (class_6880<class_1887> existing : current) {
            if (existing.equals(candidate)) {
                continue;
            }
            if ((candidate.method_40225(ModEnchants.DESOLATOR_KEY)
                    && existing.method_40225(ModEnchants.MAGICAL_SPECTRUM_KEY))
                    || (candidate.method_40225(ModEnchants.MAGICAL_SPECTRUM_KEY)
                    && existing.method_40225(ModEnchants.DESOLATOR_KEY))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only ModItems.ANCIENT_TRIDENT stacks have exclusions, four fixed enchantments; every other
     * item returns false.
     */
    @Unique
    private static boolean heritage$isDisallowedEnchantingTableOption(class_1799 stack, class_6880<class_1887> enchantment) {
        if (!stack.method_31574(ModItems.ANCIENT_TRIDENT)) {
            return false;
        }
        return enchantment.method_40225(class_1893.field_9120)
                || enchantment.method_40225(class_1893.field_9104)
                || enchantment.method_40225(class_1893.field_9117)
                || enchantment.method_40225(class_1893.field_9106);
    }

    /**
     * The fifteen heritage keys with hand-written item rules; membership makes
     * heritage$canGenerateEnchantmentForStack skip its power scan.
     */
    @Unique
    private static boolean heritage$isKnownHeritageTableEnchantment(class_6880<class_1887> enchantment) {
        return enchantment.method_40225(ModEnchants.ATTACK_SPEED_KEY)
                || enchantment.method_40225(ModEnchants.MAGIC_PROTECTION_KEY)
                || enchantment.method_40225(ModEnchants.EFFECT_RESISTANCE_KEY)
                || enchantment.method_40225(ModEnchants.ACCURACY_KEY)
                || enchantment.method_40225(ModEnchants.MOB_EXPERIENCE_KEY)
                || enchantment.method_40225(ModEnchants.ORE_EXPERIENCE_KEY)
                || enchantment.method_40225(ModEnchants.MAGICAL_SPECTRUM_KEY)
                || enchantment.method_40225(ModEnchants.SEA_GLIDE_KEY)
                || enchantment.method_40225(ModEnchants.STORMCALLER_KEY)
                || enchantment.method_40225(ModEnchants.DESOLATOR_KEY)
                || enchantment.method_40225(ModEnchants.STUNNING_SHOT_KEY)
                || enchantment.method_40225(ModEnchants.STUN_KEY)
                || enchantment.method_40225(ModEnchants.VAMPIRISM_KEY)
                || enchantment.method_40225(ModEnchants.HASTE_KEY)
                || enchantment.method_40225(ModEnchants.NETHER_MINER_KEY);
    }

    /**
     * Item-type rule for each of those fifteen keys, mostly through HeritageEnchantmentEffects;
     * MAGIC_PROTECTION_KEY needs a class_1738 item, and SEA_GLIDE_KEY and STORMCALLER_KEY each
     * need one specific ModItems item. Unlisted enchantments get false.
     */
    @Unique
    private static boolean heritage$canApplyKnownHeritageEnchantment(class_6880<class_1887> enchantment, class_1799 stack) {
        if (enchantment.method_40225(ModEnchants.ATTACK_SPEED_KEY)) {
            return HeritageEnchantmentEffects.isAnyMeleeWeapon(stack);
        }
        if (enchantment.method_40225(ModEnchants.MAGIC_PROTECTION_KEY)) {
            return stack.method_7909() instanceof class_1738;
        }
        if (enchantment.method_40225(ModEnchants.EFFECT_RESISTANCE_KEY)) {
            return HeritageEnchantmentEffects.isAnyHeadArmor(stack);
        }
        if (enchantment.method_40225(ModEnchants.ACCURACY_KEY)) {
            return HeritageEnchantmentEffects.isAnyWeapon(stack);
        }
        if (enchantment.method_40225(ModEnchants.MOB_EXPERIENCE_KEY)) {
            return HeritageEnchantmentEffects.isAnyWeapon(stack);
        }
        if (enchantment.method_40225(ModEnchants.ORE_EXPERIENCE_KEY)) {
            return HeritageEnchantmentEffects.isPickaxe(stack);
        }
        if (enchantment.method_40225(ModEnchants.MAGICAL_SPECTRUM_KEY)) {
            return HeritageEnchantmentEffects.isAnyWeapon(stack);
        }
        if (enchantment.method_40225(ModEnchants.DESOLATOR_KEY)) {
            return HeritageEnchantmentEffects.isAnyMeleeWeapon(stack);
        }
        if (enchantment.method_40225(ModEnchants.STUNNING_SHOT_KEY)) {
            return HeritageEnchantmentEffects.isBowOrCrossbowWeapon(stack);
        }
        if (enchantment.method_40225(ModEnchants.STUN_KEY)) {
            return HeritageEnchantmentEffects.isAnyMeleeWeapon(stack);
        }
        if (enchantment.method_40225(ModEnchants.VAMPIRISM_KEY)) {
            return HeritageEnchantmentEffects.isAnyWeapon(stack);
        }
        if (enchantment.method_40225(ModEnchants.HASTE_KEY)) {
            return HeritageEnchantmentEffects.isAnyMiningTool(stack);
        }
        if (enchantment.method_40225(ModEnchants.NETHER_MINER_KEY)) {
            return HeritageEnchantmentEffects.isPickaxe(stack);
        }
        if (enchantment.method_40225(ModEnchants.SEA_GLIDE_KEY)) {
            return stack.method_31574(ModItems.ANCIENT_TRIDENT);
        }
        if (enchantment.method_40225(ModEnchants.STORMCALLER_KEY)) {
            return stack.method_31574(ModItems.MJOLNIR);
        }
        return false;
    }

    /**
     * Starting level for a new hand-listed heritage enchantment. Example with max 3: row 0 gives
     * 1, row 1 gives 2, row 2 gives 3. A single-level enchantment gets nothing on row 0 and level
     * 1 on rows 1 and 2.
     */
    @Unique
    private static int heritage$getManualHeritageEnchantingTargetLevel(class_6880<class_1887> enchantment, int row) {
        int maxLevel = enchantment.comp_349().method_8183();
        if (maxLevel <= 1) {
            return row >= 1 ? 1 : 0;
        }
        if (row <= 0) {
            return 1;
        }
        if (row == 1) {
            return Math.max(1, maxLevel - 1);
        }
        return maxLevel;
    }

    /**
     * Matches by registry key: true when key.method_29177().method_12836() equals heritage; a
     * holder without a key gives false.
     */
    @Unique
    private static boolean heritage$isHeritageEnchantment(class_6880<class_1887> enchantment) {
        return enchantment.method_40230()
                .map(key -> key.method_29177().method_12836().equals("heritage"))
                .orElse(false);
    }

    /**
     * Row 0 scans at least to power 35 and further when the power is higher, e.g. power 40 scans 1
     * to 40.
     */
    @Unique
    private static int heritage$getHeritageEnchantingScanPowerLimit(int row, int power) {
        if (row >= 2) {
            return 100;
        }
        if (row == 1) {
            return 75;
        }
        return Math.max(power, 35);
    }

    /**
     * Merges by enchantment: a duplicate replaces the stored entry in place only when its level is
     * higher and is ignored otherwise; new enchantments are appended. Adding level 2 then level 3
     * of one enchantment leaves one level-3 entry at the first position.
     */
    @Unique
    private static void heritage$addEnchantingCandidate(List<class_1889> entries, class_1889 candidate) {
        for (int i = 0; i < entries.size(); i++) {
            class_1889 existing = entries.get(i);
            if (!existing.field_9093.equals(candidate.field_9093)) {
                continue;
            }
            if (candidate.field_9094 > existing.field_9094) {
                entries.set(i, candidate);
            }
            return;
        }
        entries.add(candidate);
    }

    @Unique
    private static boolean heritage$isFeaturedEnchantingTier(
            class_6880<class_1887> enchantment,
            int level,
            int row
    ) {
        return heritage$getFeaturedEnchantingTargetLevel(enchantment, level, row) > 0;
    }

    /**
     * Row 0 ceiling. A single-level enchantment counts as high tier at any level; otherwise levels
     * from max(2, max - 1) up are high. Examples: max 5 marks 4 and 5, max 3 marks 2 and 3, max 2
     * marks 2.
     */
    @Unique
    private static boolean heritage$isHighTierOrRareEnchantingOption(class_6880<class_1887> enchantment, int level) {
        int maxLevel = enchantment.comp_349().method_8183();
        if (maxLevel <= 1) {
            return level >= 1;
        }
        int highLevel = Math.max(2, maxLevel - 1);
        return level >= highLevel;
    }

    /**
     * Returns the level a candidate is featured at, or 0. Row 0 never features; single-level
     * enchantments feature at 1 on rows 1 and 2; row 1 features at max(2, max - 1) once the level
     * reaches it; row 2 only at max. Example max 5, level 5: row 1 gives 4, row 2 gives 5.
     */
    @Unique
    private static int heritage$getFeaturedEnchantingTargetLevel(class_6880<class_1887> enchantment, int level, int row) {
        if (row <= 0) {
            return 0;
        }
        int maxLevel = enchantment.comp_349().method_8183();
        if (maxLevel <= 1) {
            return level >= 1 ? 1 : 0;
        }
        if (row == 1) {
            int highLevel = Math.max(2, maxLevel - 1);
            return level >= highLevel ? highLevel : 0;
        }
        return level >= maxLevel ? maxLevel : 0;
    }

    /**
     * Upper scan power for the featured scans on rows 1 and 2 of the pooled path.
     */
    @Unique
    private static int heritage$getHighTierScanPowerLimit(int row) {
        return row >= 2 ? 100 : 75;
    }

    /**
     * Chance of choosing featuredEntries while regular entries also exist; 0 on row 0 means
     * regular entries always win there.
     */
    @Unique
    private static float heritage$getFeaturedEnchantingChance(int row) {
        if (row >= 2) {
            return 0.85F;
        }
        if (row == 1) {
            return 0.55F;
        }
        return 0.0F;
    }

    @Unique
    private static int heritage$getOptionRow(int option) {
        return option / HERITAGE_OPTIONS_PER_ROW;
    }

    /**
     * Cost grows by one per row, and the same value is subtracted from the required level when
     * pricing experience.
     */
    @Unique
    private static int heritage$getLapisCost(int option) {
        return heritage$getOptionRow(option) + 1;
    }

    /**
     * Charges the experience total for requiredLevel minus the total for requiredLevel -
     * lapisCost, raised 5% per used HeritageEnchantmentLimits point after this enchantment and
     * rounded up. Example: requiredLevel 30 and lapisCost 3 cost 1395 - 1089 = 306; with 4 used
     * points 306 * 1.2 = 367.2, charged as 368.
     */
    @Unique
    private static void heritage$applyExperienceCost(
            class_1657 player,
            class_1799 enchantedItem,
            class_9304 currentEnchantments,
            class_6880<class_1887> enchantment,
            int targetLevel,
            int requiredLevel,
            int lapisCost
    ) {
        // player.method_7286 runs with the item and 0 before the method_31549().field_7477 check,
        // so it runs on every purchase, charged or not.
        player.method_7286(enchantedItem, 0);
        if (player.method_31549().field_7477) {
            return;
        }

        // Floors at 0, so a lapisCost larger than requiredLevel prices from level 0; e.g.
        // requiredLevel 2 with lapisCost 3 charges total(2) - total(0) = 16.
        int fromLevel = Math.max(0, requiredLevel);
        int toLevel = Math.max(0, requiredLevel - lapisCost);
        int experienceCost = heritage$getTotalExperienceForLevel(fromLevel) - heritage$getTotalExperienceForLevel(toLevel);

        int usedLimitAfterEnchanting = HeritageEnchantmentLimits.getUsedWithCandidate(
                enchantedItem,
                currentEnchantments,
                enchantment,
                targetLevel
        );
        if (usedLimitAfterEnchanting > 0) {
            experienceCost = (int) Math.ceil(experienceCost * (1.0D + (usedLimitAfterEnchanting * 0.05D)));
        }

        // Only a positive cost is passed, negated, to player.method_7255.
        if (experienceCost > 0) {
            player.method_7255(-experienceCost);
        }
    }

    /**
     * Applies only to items HeritageEnchantmentLimits.isLimitedItem accepts; the used-limit count
     * is the percent chance, capped at 100, so a count of 12 adds a curse only when
     * random.method_43048(100) returns less than 12. One eligible curse is then picked by index
     * and added at level 1.
     */
    @Unique
    private void heritage$tryApplyRandomCurse(
            class_5455 registryManager,
            class_1657 player,
            class_1799 stack,
            int usedLimitAfterEnchanting,
            class_5819 random
    ) {
        if (!HeritageEnchantmentLimits.isLimitedItem(stack)) {
            return;
        }

        int curseChancePercent = usedLimitAfterEnchanting;
        if (curseChancePercent <= 0) {
            return;
        }
        curseChancePercent = Math.min(100, curseChancePercent);
        if (random.method_43048(100) >= curseChancePercent) {
            return;
        }

        List<class_6880<class_1887>> curses = new ArrayList<>();
        heritage$addRandomCurseCandidate(registryManager, curses, stack, ModEnchants.VOID_CURSE_KEY);
        heritage$addRandomCurseCandidate(registryManager, curses, stack, ModEnchants.CRACK_KEY);
        heritage$addRandomCurseCandidate(registryManager, curses, stack, ModEnchants.DULLNESS_KEY);
        heritage$addRandomCurseCandidate(registryManager, curses, stack, ModEnchants.ETHEREAL_CURSE_KEY);
        heritage$addRandomCurseCandidate(registryManager, curses, stack, ModEnchants.MISFORTUNE_KEY);
        // With no eligible curse the stack is left unchanged even after a successful roll.
        if (curses.isEmpty()) {
            return;
        }

        class_6880<class_1887> curse = curses.get(random.method_43048(curses.size()));
        stack.method_7978(curse, 1);
    }

    /**
     * Adds the keyed curse only if registered, absent from the stack, allowed by
     * HeritageEnchantmentLimits at level 1, and suited to the item: CRACK_KEY needs a class_1738
     * item, DULLNESS_KEY a weapon, MISFORTUNE_KEY a weapon or mining tool; VOID_CURSE_KEY and
     * ETHEREAL_CURSE_KEY have no item rule.
     */
    @Unique
    private static void heritage$addRandomCurseCandidate(
            class_5455 registryManager,
            List<class_6880<class_1887>> curses,
            class_1799 stack,
            class_5321<class_1887> key
    ) {
        Optional<class_6880.class_6883<class_1887>> entry = registryManager
                .method_30530(class_7924.field_41265)
                .method_40264(key);
        if (entry.isEmpty()) {
            return;
        }
        class_6880<class_1887> curse = entry.get();
        if (class_1890.method_57532(stack).method_57536(curse) > 0) {
            return;
        }
        if (!HeritageEnchantmentLimits.canApply(
                stack,
                class_1890.method_57532(stack),
                curse,
                1
        )) {
            return;
        }
        if (curse.method_40225(ModEnchants.CRACK_KEY) && !(stack.method_7909() instanceof class_1738)) {
            return;
        }
        if (curse.method_40225(ModEnchants.DULLNESS_KEY)
                && !HeritageEnchantmentEffects.isAnyWeapon(stack)) {
            return;
        }
        if (curse.method_40225(ModEnchants.MISFORTUNE_KEY)
                && !HeritageEnchantmentEffects.isAnyWeapon(stack)
                && !HeritageEnchantmentEffects.isAnyMiningTool(stack)) {
            return;
        }
        curses.add(curse);
    }

    /**
     * Sums the step cost of every level from 0 to targetLevel - 1; 0 or less gives 0. Example:
     * total(2) = 7 + 9 = 16 and total(30) = 1395.
     */
    @Unique
    private static int heritage$getTotalExperienceForLevel(int targetLevel) {
        int total = 0;
        for (int level = 0; level < targetLevel; level++) {
            total += heritage$getExperienceToNextLevel(level);
        }
        return total;
    }

    /**
     * Piecewise step cost: 7 + 2 * level below 15, 37 + 5 * (level - 15) from 15 to 29, and 112 +
     * 9 * (level - 30) from 30 on. Example: level 14 costs 35, 15 costs 37, 29 costs 107, 30 costs
     * 112.
     */
    @Unique
    private static int heritage$getExperienceToNextLevel(int level) {
        if (level >= 30) {
            return 112 + (level - 30) * 9;
        }
        if (level >= 15) {
            return 37 + (level - 15) * 5;
        }
        return 7 + level * 2;
    }
}
