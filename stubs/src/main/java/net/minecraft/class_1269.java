// Stand-in for Minecraft's ActionResult (class_1269), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

public enum class_1269 {
    /** SUCCESS */
    field_5812,
    /** CONSUME */
    field_21466,
    /** PASS */
    field_5811,
    /** FAIL */
    field_5814;

    /** isAccepted: success or consume. */
    public boolean isAccepted() {
        return this == field_5812 || this == field_21466;
    }
}
