// Stand-in for Minecraft's TextRenderer (class_327), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * The default font's metrics without glyphs: the advance of each ASCII character as the game's
 * default font has it (most are 6 px, narrow ones less), 6 px for any other character, lines
 * 9 px high.
 */
public class class_327 {
    /** fontHeight */
    public final int field_2000 = 9;

    /** One wrapped line of text (what method_1728 returns). */
    public record WrappedLine(String text) implements class_5481 {
        @Override
        public String toString() {
            return text;
        }
    }

    /** The string a text shows (translations resolved). */
    public static String plain(Object text) {
        if (text == null) return "";
        if (text instanceof class_2561 t) return t.getString();
        if (text instanceof WrappedLine line) return line.text();
        return String.valueOf(text);
    }

    /** The advance of one character in pixels. */
    public static int advance(int codePoint) {
        switch (codePoint) {
            case '!': case ',': case '.': case ':': case ';': case 'i': case '|': case '\'':
                return 2;
            case '`': case 'l':
                return 3;
            case ' ': case 'I': case '[': case ']': case 't': case '"':
                return 4;
            case '(': case ')': case '*': case '<': case '>': case 'f': case 'k': case '{': case '}':
                return 5;
            case '@': case '~':
                return 7;
            default:
                return 6;
        }
    }

    /** getWidth */
    public int method_1727(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == '\u00a7' && i < text.length()) { // formatting code: no width
                i += Character.charCount(text.codePointAt(i));
                continue;
            }
            width += advance(cp);
        }
        return width;
    }

    /** getWidth */
    public int method_27525(class_5348 text) {
        return method_1727(plain(text));
    }

    /** trimToWidth: the longest start of the string no wider than the width. */
    public String method_27523(String text, int width) {
        int used = 0;
        int end = 0;
        while (end < text.length()) {
            int cp = text.codePointAt(end);
            int w = advance(cp);
            if (used + w > width) break;
            used += w;
            end += Character.charCount(cp);
        }
        return text.substring(0, end);
    }

    /** wrapLines: breaks at spaces (a word wider than the width is cut), and at each line break. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : plain(text).split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (method_1727(candidate) <= width) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (line.length() > 0) {
                    lines.add(new WrappedLine(line.toString()));
                    line.setLength(0);
                }
                String rest = word;
                while (method_1727(rest) > width && !rest.isEmpty()) {
                    String head = method_27523(rest, width);
                    if (head.isEmpty()) head = rest.substring(0, Character.charCount(rest.codePointAt(0)));
                    lines.add(new WrappedLine(head));
                    rest = rest.substring(head.length());
                }
                line.append(rest);
            }
            lines.add(new WrappedLine(line.toString()));
        }
        return lines;
    }
}
