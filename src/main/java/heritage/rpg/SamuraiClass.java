/*
 * Holds the four samurai ability ids, which RpgData maps to slots 1 to 4 in this order.
 */
package heritage.rpg;

public final class SamuraiClass {
    private SamuraiClass() {}

    public static final String A1_ECHO_STRIKES = "heritage:samurai_echo_strikes";
    public static final String A2_CRITICAL_MARK = "heritage:samurai_critical_mark";
    public static final String A3_BLADE_DISCIPLINE = "heritage:samurai_blade_discipline";
    public static final String A4_SMOKE = "heritage:samurai_smoke";
}
