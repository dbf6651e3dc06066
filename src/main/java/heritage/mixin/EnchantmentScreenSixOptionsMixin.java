/*
 * Replaces the enchanting screen's click handling, background drawing, tooltip and per-tick update
 * so that the screen shows six enchantment options in a grid of three rows by two columns. The
 * static helpers at the bottom turn an option index into its row, column, pixel offset and lapis
 * cost, and the click and draw code both use them, so hit areas and drawn slots share one layout.
 * Each frame, option data is read from the handler's field_7808 (the required level), field_7812
 * (the enchantment id) and field_7810 (the enchantment level) arrays at indexes 0 to 5. The
 * tooltip adds the raw experience cost, the lapis cost and the per-item limit reported by
 * HeritageEnchantmentLimits.
 */
package heritage.mixin;

import com.google.common.collect.Lists;

import heritage.enchant.HeritageEnchantmentLimits;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1718;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_465;
import net.minecraft.class_486;
import net.minecraft.class_5244;
import net.minecraft.class_5250;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9304;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Environment(EnvType.CLIENT)
@Mixin(class_486.class)
public abstract class EnchantmentScreenSixOptionsMixin extends class_465<class_1718> {
    /**
     * Every loop here runs over indexes 0 to 5, so the handler's field_7808, field_7810 and
     * field_7812 arrays must hold at least this many entries.
     */
    @Unique
    private static final int HERITAGE_ENCHANTMENT_OPTION_COUNT = 6;
    /**
     * With two options per row, six options fill rows 0 to 2, which matches the three entries in
     * each level texture array that is indexed by row.
     */
    @Unique
    private static final int HERITAGE_OPTIONS_PER_ROW = 2;
    /**
     * The slot size also serves as the column and row stride, so neighbouring slots touch with no
     * gap between them.
     */
    @Unique
    private static final int HERITAGE_SLOT_WIDTH = 54;
    @Unique
    private static final int HERITAGE_SLOT_HEIGHT = 19;
    /**
     * This is option 0's offset from the screen's top-left corner; for example, option 3 is in row
     * 1, column 1, so it sits at 60+54=114, 14+19=33.
     */
    @Unique
    private static final int HERITAGE_SLOT_START_X = 60;
    @Unique
    private static final int HERITAGE_SLOT_START_Y = 14;
    /**
     * These textures are indexed by row, so both options in a row show the same level icon, and
     * row 2 uses the last entry.
     */
    @Unique
    private static final class_2960[] HERITAGE_LEVEL_TEXTURES = new class_2960[]{
        class_2960.method_60656("container/enchanting_table/level_1"),
        class_2960.method_60656("container/enchanting_table/level_2"),
        class_2960.method_60656("container/enchanting_table/level_3")
    };
    @Unique
    private static final class_2960[] HERITAGE_LEVEL_DISABLED_TEXTURES = new class_2960[]{
        class_2960.method_60656("container/enchanting_table/level_1_disabled"),
        class_2960.method_60656("container/enchanting_table/level_2_disabled"),
        class_2960.method_60656("container/enchanting_table/level_3_disabled")
    };
    @Unique
    private static final class_2960 HERITAGE_ENCHANTMENT_SLOT_DISABLED_TEXTURE =
        class_2960.method_60656("container/enchanting_table/enchantment_slot_disabled");
    @Unique
    private static final class_2960 HERITAGE_ENCHANTMENT_SLOT_HIGHLIGHTED_TEXTURE =
        class_2960.method_60656("container/enchanting_table/enchantment_slot_highlighted");
    @Unique
    private static final class_2960 HERITAGE_ENCHANTMENT_SLOT_TEXTURE =
        class_2960.method_60656("container/enchanting_table/enchantment_slot");
    /**
     * The whole background is drawn at the top of method_2389, before any slot.
     */
    @Unique
    private static final class_2960 HERITAGE_TEXTURE =
        class_2960.method_60656("textures/gui/container/enchanting_table.png");

    @Shadow
    @Final
    private class_5819 field_2911;

    @Shadow
    private class_1799 field_2913;

    /**
     * This is incremented once per method_2478 call.
     */
    @Shadow
    public int field_2915;

    /**
     * Each tick, method_2478 copies field_2912 into field_2914 before moving field_2912 by
     * field_2906, so field_2914 keeps the previous tick's value.
     */
    @Shadow
    public float field_2912;

    @Shadow
    public float field_2914;

    @Shadow
    public float field_2909;

    @Shadow
    public float field_2906;

    @Shadow
    public float field_2905;

    /**
     * This holds field_2905's value from the previous tick; it is copied before field_2905
     * changes.
     */
    @Shadow
    public float field_2904;

    protected EnchantmentScreenSixOptionsMixin(class_1718 handler, class_1661 playerInventory, class_2561 title) {
        super(handler, playerInventory, title);
    }

    /**
     * This is a shadow stub: at runtime, calls here bind to the target screen's own method_52223,
     * and the empty body is never run.
     */
    @Shadow
    private void method_52223(class_332 context, int x, int y, float delta) {
    }

    @Override
    @Overwrite
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The screen is centred by halving the spare width and height; for example, a 400-wide
        // area with field_2792 at 176 gives x = 112.
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;

        for (int option = 0; option < HERITAGE_ENCHANTMENT_OPTION_COUNT; option++) {
            int optionX = x + heritage$getOptionX(option);
            int optionY = y + heritage$getOptionY(option);
            double localX = mouseX - optionX;
            double localY = mouseY - optionY;

            // A click counts only when the pointer is inside the slot's half-open box (left and
            // top edges included, right and bottom excluded) and method_7604 accepts this option
            // for the player; the first option that matches wins.
            if (localX >= 0.0 && localY >= 0.0 && localX < HERITAGE_SLOT_WIDTH && localY < HERITAGE_SLOT_HEIGHT
                && this.field_2797.method_7604(this.field_22787.field_1724, option)) {
                // The option index is sent along with the handler's field_7763 through
                // method_2900, and returning true keeps super from also seeing the click.
                this.field_22787.field_1761.method_2900(this.field_2797.field_7763, option);
                return true;
            }
        }

        // A click outside every accepted slot falls through to the parent's handling.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Overwrite
    public void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;

        context.method_25302(HERITAGE_TEXTURE, x, y, 0, 0, this.field_2792, this.field_2779);
        this.method_52223(context, x, y, delta);

        // The lapis count is read once per frame and compared with each option's row-based cost.
        int lapisCount = this.field_2797.method_7638();

        for (int option = 0; option < HERITAGE_ENCHANTMENT_OPTION_COUNT; option++) {
            int row = heritage$getOptionRow(option);
            int optionX = x + heritage$getOptionX(option);
            int optionY = y + heritage$getOptionY(option);
            int power = this.field_2797.field_7808[option];
            int lapisCost = heritage$getLapisCost(option);

            // A power of zero marks an empty option, so only the disabled frame is drawn, with no
            // icon, name or number.
            if (power == 0) {
                context.method_52706(HERITAGE_ENCHANTMENT_SLOT_DISABLED_TEXTURE, optionX, optionY, HERITAGE_SLOT_WIDTH, HERITAGE_SLOT_HEIGHT);
                continue;
            }

            String powerText = Integer.toString(power);
            int textColor = 6839882;
            // An option is disabled when either the lapis or the player's field_7520 falls short,
            // but the field_7477 ability flag overrides both; for example, option 4 costs 3 lapis,
            // so with 2 lapis it is disabled unless that flag is set.
            boolean disabled = (lapisCount < lapisCost || this.field_22787.field_1724.field_7520 < power)
                && !this.field_22787.field_1724.method_31549().field_7477;
            class_2960 slotTexture = HERITAGE_ENCHANTMENT_SLOT_TEXTURE;
            class_2960 levelTexture = HERITAGE_LEVEL_TEXTURES[row];

            // The disabled check comes first, so a disabled slot is never highlighted, even when
            // the pointer is over it.
            if (disabled) {
                slotTexture = HERITAGE_ENCHANTMENT_SLOT_DISABLED_TEXTURE;
                levelTexture = HERITAGE_LEVEL_DISABLED_TEXTURES[row];
                textColor = 4226832;
            } else if (heritage$isMouseOverOption(x, y, option, mouseX, mouseY)) {
                slotTexture = HERITAGE_ENCHANTMENT_SLOT_HIGHLIGHTED_TEXTURE;
                textColor = 16777088;
            }

            context.method_52706(slotTexture, optionX, optionY, HERITAGE_SLOT_WIDTH, HERITAGE_SLOT_HEIGHT);
            context.method_52706(levelTexture, optionX + 1, optionY + 1, 16, 16);

            String enchantmentName = heritage$getEnchantmentName(option);
            // The name gets whatever is left of 32 pixels after the power number's width, never
            // less than zero, so a wider number leaves less room for the name.
            int nameWidth = Math.max(0, 32 - this.field_22793.method_1727(powerText));
            String trimmedName = this.field_22793.method_27523(enchantmentName, nameWidth);
            context.method_51440(this.field_22793, class_2561.method_43470(trimmedName), optionX + 18, optionY + 5, nameWidth, textColor);
            // The power number is right-aligned 3 pixels inside the slot's right edge, and it uses
            // the disabled colour when the slot is disabled.
            context.method_25303(this.field_22793, powerText, optionX + HERITAGE_SLOT_WIDTH - 3 - this.field_22793.method_1727(powerText), optionY + 7, disabled ? 4226832 : 8453920);
        }
    }

    @Override
    @Overwrite
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The parent's drawing comes first and method_2380 second, so the tooltip below is drawn
        // last.
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2380(context, mouseX, mouseY);

        boolean creative = this.field_22787.field_1724.method_31549().field_7477;
        int lapisCount = this.field_2797.method_7638();

        for (int option = 0; option < HERITAGE_ENCHANTMENT_OPTION_COUNT; option++) {
            int power = this.field_2797.field_7808[option];
            class_6880<class_1887> enchantment = this.field_22787.field_1687
                .method_30349()
                .method_30530(class_7924.field_41265)
                .method_40265(this.field_2797.field_7812[option])
                .orElse(null);

            // Options whose id does not resolve in the registry get no tooltip.
            if (enchantment == null) {
                continue;
            }

            int level = this.field_2797.field_7810[option];
            int lapisCost = heritage$getLapisCost(option);

            // The hover test passes option-relative coordinates and a height two pixels shorter
            // than the slot, and options with no power or a negative level get no tooltip.
            if (!this.method_2378(heritage$getOptionX(option), heritage$getOptionY(option), HERITAGE_SLOT_WIDTH, HERITAGE_SLOT_HEIGHT - 2, mouseX, mouseY) || power <= 0 || level < 0) {
                continue;
            }

            List<class_2561> tooltip = Lists.newArrayList();
            tooltip.add(class_2561.method_43469("container.enchant.clue", class_1887.method_8179(enchantment, level)).method_27692(class_124.field_1068));

            // With field_7477 set, only the clue line appears; otherwise a blank line follows,
            // then either the red level requirement alone or the lapis, experience, limit and
            // single-enchant lines.
            if (!creative) {
                tooltip.add(class_5244.field_39003);
                if (this.field_22787.field_1724.field_7520 < power) {
                    tooltip.add(class_2561.method_43469("container.enchant.level.requirement", power).method_27692(class_124.field_1061));
                } else {
                    class_5250 lapisText = lapisCost == 1
                        ? class_2561.method_43471("container.enchant.lapis.one")
                        : class_2561.method_43469("container.enchant.lapis.many", lapisCost);
                    // The lapis line turns red when the player holds fewer lapis than this row
                    // costs.
                    tooltip.add(lapisText.method_27692(lapisCount >= lapisCost ? class_124.field_1080 : class_124.field_1061));
                    // This line shows the raw experience points and the level drop; for example,
                    // power 3 with cost 1 goes from level 3 to 2, which costs 11 points.
                    tooltip.add(class_2561.method_43469(
                        "tooltip.heritage.enchanting.experience_cost",
                        heritage$getRawExperienceCost(power, lapisCost),
                        power,
                        Math.max(0, power - lapisCost)
                    ).method_27692(class_124.field_1080));
                    heritage$addEnchantmentLimitTooltip(tooltip, enchantment, level);
                    tooltip.add(class_2561.method_43471("tooltip.heritage.enchanting.single_enchant").method_27692(class_124.field_1063));
                }
            }

            context.method_51434(this.field_22793, tooltip, mouseX, mouseY);
            // At most one option's tooltip is shown per frame.
            break;
        }
    }

    @Overwrite
    public void method_2478() {
        class_1799 currentStack = this.field_2797.method_7611(0).method_7677();
        // When the stack in slot 0 differs from the last one seen, field_2909 takes random steps
        // from field_2911 until it lies more than 1 away from field_2912, so a new item always
        // sets a target the animation must move toward.
        if (!class_1799.method_7973(currentStack, this.field_2913)) {
            this.field_2913 = currentStack;

            do {
                this.field_2909 += (float) (this.field_2911.method_43048(4) - this.field_2911.method_43048(4));
            } while (this.field_2912 <= this.field_2909 + 1.0F && this.field_2912 >= this.field_2909 - 1.0F);
        }

        this.field_2915++;
        this.field_2914 = this.field_2912;
        this.field_2904 = this.field_2905;

        // Any option with a non-zero power counts.
        boolean hasOptions = false;
        for (int option = 0; option < HERITAGE_ENCHANTMENT_OPTION_COUNT; option++) {
            if (this.field_2797.field_7808[option] != 0) {
                hasOptions = true;
                break;
            }
        }

        if (hasOptions) {
            this.field_2905 += 0.2F;
        } else {
            this.field_2905 -= 0.2F;
        }

        // After clamping to [0, 1], a steady state reaches either end within five ticks.
        this.field_2905 = class_3532.method_15363(this.field_2905, 0.0F, 1.0F);
        // Each tick, field_2906 closes 90% of its gap to a step clamped to ±0.2; for example, a
        // target 2 ahead gives 0.8, which is clamped to 0.2.
        float angleDelta = (this.field_2909 - this.field_2912) * 0.4F;
        angleDelta = class_3532.method_15363(angleDelta, -0.2F, 0.2F);
        this.field_2906 += (angleDelta - this.field_2906) * 0.9F;
        this.field_2912 += this.field_2906;
    }

    @Unique
    private void heritage$addEnchantmentLimitTooltip(List<class_2561> tooltip, class_6880<class_1887> enchantment, int level) {
        class_1799 enchantingStack = this.field_2797.method_7611(0).method_7677();
        int limit = HeritageEnchantmentLimits.getLimit(enchantingStack);
        // A negative limit means the item has no limit, so no line is added.
        if (limit < 0) {
            return;
        }

        class_9304 currentEnchantments = class_1890.method_57532(enchantingStack);
        int used = HeritageEnchantmentLimits.getUsed(enchantingStack, currentEnchantments);
        int usedAfter = HeritageEnchantmentLimits.getUsedWithCandidate(enchantingStack, currentEnchantments, enchantment, level);
        // Only the increase is shown, so a candidate that does not raise usage shows 0; for
        // example, used 3, after 5 and limit 4 shows 2 added, in red because 5 exceeds 4.
        int added = Math.max(0, usedAfter - used);
        class_124 color = usedAfter > limit ? class_124.field_1061 : class_124.field_1080;

        tooltip.add(class_2561.method_43469("tooltip.heritage.enchanting.limit_cost", added, usedAfter, limit)
            .method_27692(color));
    }

    @Unique
    private String heritage$getEnchantmentName(int option) {
        class_6880<class_1887> enchantment = this.field_22787.field_1687
            .method_30349()
            .method_30530(class_7924.field_41265)
            .method_40265(this.field_2797.field_7812[option])
            .orElse(null);

        // An unresolved id or a level of zero or less shows this placeholder instead of a name.
        if (enchantment == null || this.field_2797.field_7810[option] <= 0) {
            return "???";
        }

        return class_1887.method_8179(enchantment, this.field_2797.field_7810[option]).getString();
    }

    @Unique
    private static int heritage$getOptionRow(int option) {
        // Options 0–1 are in row 0, options 2–3 in row 1 and options 4–5 in row 2.
        return option / HERITAGE_OPTIONS_PER_ROW;
    }

    @Unique
    private static int heritage$getOptionColumn(int option) {
        return option % HERITAGE_OPTIONS_PER_ROW;
    }

    @Unique
    private static int heritage$getOptionX(int option) {
        return HERITAGE_SLOT_START_X + heritage$getOptionColumn(option) * HERITAGE_SLOT_WIDTH;
    }

    @Unique
    private static int heritage$getOptionY(int option) {
        return HERITAGE_SLOT_START_Y + heritage$getOptionRow(option) * HERITAGE_SLOT_HEIGHT;
    }

    @Unique
    private static int heritage$getLapisCost(int option) {
        // Options 0–1 cost 1 lapis, options 2–3 cost 2 and options 4–5 cost 3.
        return heritage$getOptionRow(option) + 1;
    }

    @Unique
    private static int heritage$getRawExperienceCost(int requiredLevel, int lapisCost) {
        // This counts the points lost going down lapisCost levels from requiredLevel, with each
        // bound floored at 0; for example, level 3 with cost 1 gives total(3)=27 minus
        // total(2)=16, which is 11.
        int fromLevel = Math.max(0, requiredLevel);
        int toLevel = Math.max(0, requiredLevel - lapisCost);
        return Math.max(0, heritage$getTotalExperienceForLevel(fromLevel) - heritage$getTotalExperienceForLevel(toLevel));
    }

    @Unique
    private static int heritage$getTotalExperienceForLevel(int targetLevel) {
        int total = 0;
        // The per-level costs are summed from level 0, so the work grows linearly with
        // targetLevel.
        for (int level = 0; level < targetLevel; level++) {
            total += heritage$getExperienceToNextLevel(level);
        }
        return total;
    }

    @Unique
    private static int heritage$getExperienceToNextLevel(int level) {
        // One level costs 7+2L below level 15, 37+5(L−15) from 15 and 112+9(L−30) from 30; for
        // example, level 15 needs 37 and level 30 needs 112.
        if (level >= 30) {
            return 112 + (level - 30) * 9;
        }
        if (level >= 15) {
            return 37 + (level - 15) * 5;
        }
        return 7 + level * 2;
    }

    @Unique
    private static boolean heritage$isMouseOverOption(int screenX, int screenY, int option, int mouseX, int mouseY) {
        // This uses the same half-open box as the click test, but in integer coordinates.
        int localX = mouseX - (screenX + heritage$getOptionX(option));
        int localY = mouseY - (screenY + heritage$getOptionY(option));
        return localX >= 0 && localY >= 0 && localX < HERITAGE_SLOT_WIDTH && localY < HERITAGE_SLOT_HEIGHT;
    }
}
