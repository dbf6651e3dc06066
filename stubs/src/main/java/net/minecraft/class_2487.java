// Stand-in for Minecraft's NbtCompound (class_2487), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    @Override
    public byte method_10711() {
        return 10;
    }

    @Override
    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v instanceof class_2520 e ? e.method_10707()
                : v instanceof int[] a ? a.clone() : v));
        return copy;
    }

    private static byte typeOf(Object v) {
        if (v instanceof class_2520 e) return e.method_10711();
        if (v instanceof Byte || v instanceof Boolean) return 1;
        if (v instanceof Integer) return 3;
        if (v instanceof Float) return 5;
        if (v instanceof Double) return 6;
        if (v instanceof String) return 8;
        if (v instanceof int[]) return 11;
        return 0;
    }

    public Set<String> method_10541() {
        return entries.keySet();
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** contains a value of this type (99 means any number). */
    public boolean method_10573(String key, int type) {
        Object v = entries.get(key);
        if (v == null) return false;
        byte t = typeOf(v);
        return t == type || type == 99 && t >= 1 && t <= 6;
    }

    /**
     * Returns the element just stored, whereas the game's put returns the value the key held
     * before, or null.
     */
    public class_2520 method_10566(String key, class_2520 element) {
        entries.put(key, element);
        return element;
    }

    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    public void method_10548(String key, float value) {
        entries.put(key, value);
    }

    public void method_10549(String key, double value) {
        entries.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, (byte) (value ? 1 : 0));
    }

    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    public void method_10539(String key, int[] value) {
        entries.put(key, value);
    }

    public void method_25927(String key, UUID uuid) {
        entries.put(key, new int[] {(int) (uuid.getMostSignificantBits() >> 32), (int) uuid.getMostSignificantBits(),
                (int) (uuid.getLeastSignificantBits() >> 32), (int) uuid.getLeastSignificantBits()});
    }

    public UUID method_25926(String key) {
        int[] a = method_10561(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** containsUuid */
    public boolean method_25928(String key) {
        return entries.get(key) instanceof int[] a && a.length == 4;
    }

    private double number(String key) {
        Object v = entries.get(key);
        return v instanceof Number n ? n.doubleValue() : 0;
    }

    public int method_10550(String key) {
        return (int) number(key);
    }

    public float method_10583(String key) {
        return (float) number(key);
    }

    public double method_10574(String key) {
        return number(key);
    }

    /**
     * Any nonzero number reads as true here, while the game first reads the value as a byte, so an
     * int of 256 reads false in the game but true in this stub.
     */
    public boolean method_10577(String key) {
        return number(key) != 0;
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof String s ? s : "";
    }

    public int[] method_10561(String key) {
        return entries.get(key) instanceof int[] a ? a : new int[0];
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2499 method_10554(String key, int type) {
        return entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.elementType() == type) ? l : new class_2499();
    }

    /** remove */
    public void method_10551(String key) {
        entries.remove(key);
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares the toString text, so key order matters and a float 1.0 equals a
        // double 1.0, unlike the game, which compares the entry maps of typed elements.
        return o instanceof class_2487 c && c.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        entries.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':')
                .append(v instanceof int[] a ? java.util.Arrays.toString(a) : v));
        return sb.append('}').toString();
    }
}
