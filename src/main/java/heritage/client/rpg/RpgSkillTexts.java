/*
 * Builds the localized name, description and five extra lines for one skill of the player's
 * current class, using keys of the form class.heritage.<class>.skill<id>.<part>. The class id is
 * read from RpgClientState, and all texts are translated again on each call, with nothing cached.
 * An unknown class or skill id yields a placeholder whose name is the unknown-skill text and whose
 * other fields are empty.
 */
package heritage.client.rpg;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1074;

/** Тексты для уровней навыков и апгрейдов. */
@Environment(EnvType.CLIENT)
public final class RpgSkillTexts {

    private RpgSkillTexts() {
    }

    /**
     * Used for name and desc; when a translation is missing, the key text itself is shown.
     */
    private static String tr(String key) {
        return class_1074.method_4662(key, new Object[0]);
    }

    /**
     * The translator returns the key unchanged when no translation exists, so that case becomes an
     * empty string, which RpgSkillInfoScreen treats as a line to skip.
     */
    private static String trOptional(String key) {
        String value = class_1074.method_4662(key, new Object[0]);
        return value.equals(key) ? "" : value;
    }

    private static SkillText skill(String cls, int id) {
        // For cls "archer" and id 2 this gives class.heritage.archer.skill2, so for example line1
        // is read from class.heritage.archer.skill2.line1.
        String base = "class.heritage." + cls + ".skill" + id;
        return new SkillText(
                tr(base + ".name"),
                tr(base + ".desc"),
                trOptional(base + ".line1"),
                trOptional(base + ".line2"),
                trOptional(base + ".line3"),
                trOptional(base + ".line4"),
                trOptional(base + ".line5")
        );
    }

    /**
     * Each of the five classes maps only ids 1 to 4; any other id, and also a null or unrecognised
     * class id, falls through to the placeholder.
     */
    public static SkillText get(int skillId) {
        String cls = RpgClientState.getClassId();
        if ("archer".equals(cls)) {
            return switch (skillId) {
                case 1 -> skill("archer", 1);
                case 2 -> skill("archer", 2);
                case 3 -> skill("archer", 3);
                case 4 -> skill("archer", 4);
                default -> new SkillText(tr("screen.heritage.rpg.skill.unknown"), "", "", "", "", "", "");
            };
        }
        if ("exorcist".equals(cls)) {
            return switch (skillId) {
                case 1 -> skill("exorcist", 1);
                case 2 -> skill("exorcist", 2);
                case 3 -> skill("exorcist", 3);
                case 4 -> skill("exorcist", 4);
                default -> new SkillText(tr("screen.heritage.rpg.skill.unknown"), "", "", "", "", "", "");
            };
        }
        if ("valkyrie".equals(cls)) {
            return switch (skillId) {
                case 1 -> skill("valkyrie", 1);
                case 2 -> skill("valkyrie", 2);
                case 3 -> skill("valkyrie", 3);
                case 4 -> skill("valkyrie", 4);
                default -> new SkillText(tr("screen.heritage.rpg.skill.unknown"), "", "", "", "", "", "");
            };
        }
        if ("healer".equals(cls)) {
            return switch (skillId) {
                case 1 -> skill("healer", 1);
                case 2 -> skill("healer", 2);
                case 3 -> skill("healer", 3);
                case 4 -> skill("healer", 4);
                default -> new SkillText(tr("screen.heritage.rpg.skill.unknown"), "", "", "", "", "", "");
            };
        }
        if ("samurai".equals(cls)) {
            return switch (skillId) {
                case 1 -> skill("samurai", 1);
                case 2 -> skill("samurai", 2);
                case 3 -> skill("samurai", 3);
                case 4 -> skill("samurai", 4);
                default -> new SkillText(tr("screen.heritage.rpg.skill.unknown"), "", "", "", "", "", "");
            };
        }
        return new SkillText(
                tr("screen.heritage.rpg.skill.unknown"),
                "",
                "",
                "",
                "",
                "",
                ""
        );
    }

    @Environment(EnvType.CLIENT)
    public record SkillText(String name, String desc, String line1, String line2, String line3, String line4, String line5) {
    }
}
