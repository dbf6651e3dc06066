// Stand-in for Minecraft's AttributeModifierSlot (class_9274), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public enum class_9274 {
    /** ANY */
    field_49216("any"),
    /** MAINHAND */
    field_49217("mainhand"),
    /** OFFHAND */
    field_49218("offhand"),
    /** HAND */
    field_49219("hand"),
    /** FEET */
    field_49220("feet"),
    /** LEGS */
    field_49221("legs"),
    /** CHEST */
    field_49222("chest"),
    /** HEAD */
    field_49223("head"),
    /** ARMOR */
    field_49224("armor"),
    /** BODY */
    field_49225("body");

    private final String slotName;

    class_9274(String slotName) {
        this.slotName = slotName;
    }

    /** The slot group's name, as in "mainhand" (used by the tooltip's "item.modifiers." key). */
    public String slotName() {
        return slotName;
    }

    /** matches: whether a modifier in this slot group applies to an item worn or held in that slot. */
    public boolean matches(class_1304 slot) {
        return switch (this) {
            case field_49216 -> true;
            case field_49217 -> slot == class_1304.field_6173;
            case field_49218 -> slot == class_1304.field_6171;
            case field_49219 -> slot == class_1304.field_6173 || slot == class_1304.field_6171;
            case field_49220 -> slot == class_1304.field_6166;
            case field_49221 -> slot == class_1304.field_6172;
            case field_49222 -> slot == class_1304.field_6174;
            case field_49223 -> slot == class_1304.field_6169;
            case field_49224 -> slot == class_1304.field_6166 || slot == class_1304.field_6172
                    || slot == class_1304.field_6174 || slot == class_1304.field_6169;
            case field_49225 -> slot == class_1304.field_48824;
        };
    }

    /** forEquipmentSlot */
    public static class_9274 forEquipmentSlot(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> field_49217;
            case field_6171 -> field_49218;
            case field_6166 -> field_49220;
            case field_6172 -> field_49221;
            case field_6174 -> field_49222;
            case field_6169 -> field_49223;
            case field_48824 -> field_49225;
        };
    }
}
