/*
 * Returns the localized title and description of the shard or scepter upgrade for the player's
 * current class as a two-element array, title first. Unlike RpgSkillTexts, a missing translation
 * comes back as the raw key instead of being blanked.
 */
package heritage.client.rpg;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1074;

/** Тексты для апгрейдов (Шард/Скипетр), подстраиваются под класс. */
@Environment(EnvType.CLIENT)
public final class RpgUpgradeTexts {

    private RpgUpgradeTexts() {
    }

    public static String[] scepter() {
        return get("scepter");
    }

    public static String[] shard() {
        return get("shard");
    }

    private static String[] get(String upgradeKey) {
        String cls = RpgClientState.getClassId();
        String clsKey = classKey(cls);
        String titleKey = "class.heritage." + clsKey + ".upgrade." + upgradeKey + ".title";
        String descKey = "class.heritage." + clsKey + ".upgrade." + upgradeKey + ".desc";
        String title = class_1074.method_4662(titleKey, new Object[0]);
        String desc = class_1074.method_4662(descKey, new Object[0]);
        return new String[]{title, desc};
    }

    /**
     * Any other id, null included, maps to valkyrie, so an unrecognised class shows valkyrie's
     * upgrade texts.
     */
    private static String classKey(String cls) {
        if ("archer".equals(cls)) return "archer";
        if ("healer".equals(cls)) return "healer";
        if ("exorcist".equals(cls)) return "exorcist";
        if ("samurai".equals(cls)) return "samurai";
        return "valkyrie";
    }
}
