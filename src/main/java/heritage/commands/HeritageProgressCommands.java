/*
 * Registers two commands that need permission level 2. heritage_full_progress pushes the targets'
 * skill ranks, upgrade flags, talents and advancements to their maximum. heritage_talent_points
 * adds points to one talent pool or to all of them. Each command resolves its targets, falling
 * back to the executing player, changes per-player state through RpgData and OneTalentState, syncs
 * that state, and then reports back to the source. The result is the number of targets, or 0 when
 * the talent type is not recognised. init only hooks the registration callback; the command trees
 * are built when that event fires.
 */
package heritage.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import heritage.rpg.RpgAdvancements;
import heritage.rpg.RpgData;
import heritage.rpg.data.PlayerRpgData;
import heritage.talents.one.OneTalentState;

import java.util.Collection;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class HeritageProgressCommands {
    /**
     * Only the canonical names are suggested; the Russian and colour aliases accepted by
     * TalentPointType.from work but never appear as suggestions.
     */
    private static final List<String> TALENT_POINT_TYPES = List.of("all", "pvp", "pve", "class");
    private static final SuggestionProvider<class_2168> TALENT_POINT_TYPE_SUGGESTIONS =
            (context, builder) -> class_2172.method_9265(TALENT_POINT_TYPES, builder);

    private HeritageProgressCommands() {
    }

    public static void init() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    private static void register(CommandDispatcher<class_2168> dispatcher) {
        // Without a targets argument, the source's own player becomes the only target.
        dispatcher.register(class_2170.method_9247("heritage_full_progress")
                .requires(source -> source.method_9259(2))
                .executes(context -> executeFullProgress(context, List.of(context.getSource().method_9207())))
                .then(class_2170.method_9244("targets", class_2186.method_9308())
                        .executes(context -> executeFullProgress(context, class_2186.method_9312(context, "targets")))));

        // Accepts amount and an optional type, or targets, amount and an optional type; amount
        // must be 0 or more, and type defaults to all. The type argument is greedy, so it takes
        // the rest of the line and passes multi-word or Cyrillic aliases unchanged to
        // TalentPointType.from.
        dispatcher.register(class_2170.method_9247("heritage_talent_points")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(0))
                        .executes(context -> executeTalentPoints(
                                context,
                                List.of(context.getSource().method_9207()),
                                IntegerArgumentType.getInteger(context, "amount"),
                                "all"))
                        .then(class_2170.method_9244("type", StringArgumentType.greedyString())
                                .suggests(TALENT_POINT_TYPE_SUGGESTIONS)
                                .executes(context -> executeTalentPoints(
                                        context,
                                        List.of(context.getSource().method_9207()),
                                        IntegerArgumentType.getInteger(context, "amount"),
                                        StringArgumentType.getString(context, "type")))))
                .then(class_2170.method_9244("targets", class_2186.method_9308())
                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(0))
                                .executes(context -> executeTalentPoints(
                                        context,
                                        class_2186.method_9312(context, "targets"),
                                        IntegerArgumentType.getInteger(context, "amount"),
                                        "all"))
                                .then(class_2170.method_9244("type", StringArgumentType.greedyString())
                                        .suggests(TALENT_POINT_TYPE_SUGGESTIONS)
                                        .executes(context -> executeTalentPoints(
                                                context,
                                                class_2186.method_9312(context, "targets"),
                                                IntegerArgumentType.getInteger(context, "amount"),
                                                StringArgumentType.getString(context, "type")))))));
    }

    private static int executeFullProgress(CommandContext<class_2168> context, Collection<class_3222> targets) {
        for (class_3222 player : targets) {
            grantFullProgress(player);
        }

        // The message is built lazily through the supplier and reports how many players were
        // affected.
        context.getSource().method_9226(
                () -> class_2561.method_43469("message.heritage.commands.full_progress.feedback", targets.size())
                        .method_27692(class_124.field_1060),
                true
        );
        return targets.size();
    }

    private static void grantFullProgress(class_3222 player) {
        PlayerRpgData rpg = RpgData.get(player);
        // Slots 1 to 4 are each set to rank 5 and given the matching skill advancement before the
        // upgrade flags are switched on.
        for (int slot = 1; slot <= 4; slot++) {
            rpg.setSlotRank(slot, 5);
            RpgAdvancements.grantSkillUpgraded(player, slot, 5);
        }

        rpg.setAghanimShardConsumed(true);
        rpg.setAghanimScepterConsumed(true);
        rpg.setCounterUpgradeUnlocked(true);
        rpg.setConeSlashUpgradeUnlocked(true);
        rpg.setExorcistShardUnlocked(true);
        rpg.setExorcistScepterUnlocked(true);
        // Marked dirty and synced only after every flag is written, so the client receives the
        // complete state in one sync.
        RpgData.markDirty(player);
        RpgData.sync(player);

        // Talent state is looked up from the player's server rather than the player, and is synced
        // separately from the RPG data.
        OneTalentState talents = OneTalentState.get(player.method_5682());
        talents.setAllTalentsMaxed(player);
        talents.sync(player);

        // Advancements are granted only after both the RPG data and the talent state have been
        // updated and synced.
        RpgAdvancements.grantAghanimShardActivated(player);
        RpgAdvancements.grantAghanimScepterActivated(player);
        RpgAdvancements.grantTalentProgress(player);
        RpgAdvancements.grantUnlockedAbilityAdvancements(player);

        player.method_7353(
                class_2561.method_43471("message.heritage.commands.full_progress.player")
                        .method_27692(class_124.field_1060),
                false
        );
    }

    private static int executeTalentPoints(
            CommandContext<class_2168> context,
            Collection<class_3222> targets,
            int amount,
            String rawType
    ) {
        TalentPointType type = TalentPointType.from(rawType);
        // An unrecognised type ends the command before any player is touched and reports the raw
        // text back to the source.
        if (type == null) {
            context.getSource().method_9213(
                    class_2561.method_43469("message.heritage.commands.talent_points.unknown_type", rawType)
            );
            return 0;
        }

        for (class_3222 player : targets) {
            addTalentPoints(player, amount, type);
        }

        // Feedback names the localized type; for example, amount 3 with type pvp and two targets
        // reports 3, the PvP label and 2.
        context.getSource().method_9226(
                () -> class_2561.method_43469(
                                "message.heritage.commands.talent_points.feedback",
                                amount,
                                type.displayName(),
                                targets.size()
                        )
                        .method_27692(class_124.field_1060),
                true
        );
        return targets.size();
    }

    private static void addTalentPoints(class_3222 player, int amount, TalentPointType type) {
        OneTalentState talents = OneTalentState.get(player.method_5682());
        // Three independent checks rather than a switch, so ALL passes every one: amount 3 with
        // ALL adds 3 PvP, 3 PvE and 3 class points, while PVE adds 3 to the PvE pool only. A
        // single sync follows all the additions.
        if (type == TalentPointType.ALL || type == TalentPointType.PVP) {
            talents.addPvpPoints(player, amount);
        }
        if (type == TalentPointType.ALL || type == TalentPointType.PVE) {
            talents.addPvePoints(player, amount);
        }
        if (type == TalentPointType.ALL || type == TalentPointType.CLASS) {
            talents.addClassPoints(player, amount);
        }
        talents.sync(player);
    }

    private enum TalentPointType {
        ALL("all"),
        PVP("pvp"),
        PVE("pve"),
        CLASS("class");

        private final String commandName;

        TalentPointType(String commandName) {
            this.commandName = commandName;
        }

        /**
         * The key ends in commandName, for example
         * message.heritage.commands.talent_points.type.pvp.
         */
        private class_2561 displayName() {
            return class_2561.method_43471("message.heritage.commands.talent_points.type." + commandName);
        }

        /**
         * Input is trimmed and lower-cased before matching, so " RED " resolves to PVP and
         * "Зелёные" to PVE. Null or blank input gives ALL, and anything unmatched gives null for
         * the caller to report.
         */
        private static TalentPointType from(String raw) {
            if (raw == null || raw.isBlank()) {
                return ALL;
            }
            return switch (raw.trim().toLowerCase()) {
                case "all", "все", "всё" -> ALL;
                case "pvp", "пвп", "red", "красные" -> PVP;
                case "pve", "пве", "green", "зелёные", "зеленые" -> PVE;
                case "class", "skill", "blue", "класс", "классовые", "синие" -> CLASS;
                default -> null;
            };
        }
    }
}
