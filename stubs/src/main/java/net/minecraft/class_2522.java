package net.minecraft;

import java.util.regex.Pattern;

/** Stand-in for Minecraft's StringNbtReader (intermediary class_2522): parses SNBT. */
public final class class_2522 {

    private static final Pattern INT = Pattern.compile("[-+]?\\d+");
    private static final Pattern WHOLE = Pattern.compile("[-+]?\\d+[bBsSlL]");
    private static final Pattern DECIMAL = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[fFdD]?");

    private final String s;
    private int pos;

    private class_2522(String s) {
        this.s = s;
    }

    /** Parses a compound; a syntax error throws IllegalArgumentException. */
    public static class_2487 method_67315(String snbt) {
        class_2522 r = new class_2522(snbt);
        class_2520 value = r.value();
        r.skip();
        if (r.pos != snbt.length()) throw r.error("trailing data");
        if (!(value instanceof class_2487 c)) throw r.error("expected a compound");
        return c;
    }

    private class_2520 value() {
        skip();
        if (pos >= s.length()) throw error("expected a value");
        char c = s.charAt(pos);
        if (c == '{') return compound();
        if (c == '[') return list();
        if (c == '"' || c == '\'') return new class_2519(quoted());
        return scalar(word());
    }

    private class_2487 compound() {
        class_2487 c = new class_2487();
        pos++;
        skip();
        if (peek('}')) { pos++; return c; }
        while (true) {
            skip();
            String key = peek('"') || peek('\'') ? quoted() : word();
            if (key.isEmpty()) throw error("expected a key");
            expect(':');
            c.put(key, value());
            skip();
            if (peek(',')) { pos++; continue; }
            expect('}');
            return c;
        }
    }

    private class_2499 list() {
        class_2499 l = new class_2499();
        pos++;
        skip();
        // Typed array prefixes are just skipped, so [I;1,2] gives a list of ints where Minecraft
        // builds an int array.
        if (s.startsWith("B;", pos) || s.startsWith("I;", pos) || s.startsWith("L;", pos)) pos += 2;
        skip();
        if (peek(']')) { pos++; return l; }
        while (true) {
            l.add(value());
            skip();
            if (peek(',')) { pos++; continue; }
            expect(']');
            return l;
        }
    }

    private String quoted() {
        char q = s.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < s.length()) {
            char c = s.charAt(pos++);
            if (c == '\\' && pos < s.length()) sb.append(s.charAt(pos++));
            else if (c == q) return sb.toString();
            else sb.append(c);
        }
        throw error("unterminated string");
    }

    private String word() {
        int start = pos;
        while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || "._+-".indexOf(s.charAt(pos)) >= 0)) pos++;
        return s.substring(start, pos);
    }

    /**
     * Only plain decimal numbers with b, s, l, f or d suffixes are read; Minecraft's reader also
     * takes hexadecimal, binary, underscores and signed or unsigned suffixes, which here come out
     * as strings or errors.
     */
    private class_2520 scalar(String w) {
        if (w.isEmpty()) throw error("expected a value");
        if (w.equals("true") || w.equals("false")) return class_2514.ofByte((byte) (w.equals("true") ? 1 : 0));
        if (INT.matcher(w).matches()) return class_2514.ofInt(Integer.parseInt(w));
        char suffix = Character.toLowerCase(w.charAt(w.length() - 1));
        String digits = w.substring(0, w.length() - 1);
        if (WHOLE.matcher(w).matches()) {
            return switch (suffix) {
                case 'b' -> new class_2514(Byte.parseByte(digits), 'b');
                case 's' -> new class_2514(Short.parseShort(digits), 's');
                default -> new class_2514(Long.parseLong(digits), 'l');
            };
        }
        if (DECIMAL.matcher(w).matches()) {
            if (suffix == 'f') return new class_2514(Float.parseFloat(digits), 'f');
            return new class_2514(Double.parseDouble(suffix == 'd' ? digits : w), 'd');
        }
        return new class_2519(w);
    }

    private void skip() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
    }

    private boolean peek(char c) {
        return pos < s.length() && s.charAt(pos) == c;
    }

    private void expect(char c) {
        skip();
        if (!peek(c)) throw error("expected '" + c + "'");
        pos++;
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException("SNBT " + what + " at " + pos + ": " + s);
    }
}
