package net.minecraft;

/**
 * Stand-in for Minecraft's numeric NBT tags (intermediary class_2514): byte, short, int, long,
 * float or double, told apart by their SNBT suffix (b, s, none, L, f, d).
 */
public record class_2514(Number value, char type) implements class_2520 {

    public static class_2514 ofInt(int v) { return new class_2514(v, 'i'); }

    public static class_2514 ofByte(byte v) { return new class_2514(v, 'b'); }

    @Override public class_2520 copy() { return this; }

    @Override
    public String toString() {
        return switch (type) {
            case 'b' -> value.byteValue() + "b";
            case 's' -> value.shortValue() + "s";
            case 'l' -> value.longValue() + "L";
            case 'f' -> value.floatValue() + "f";
            case 'd' -> value.doubleValue() + "d";
            default -> String.valueOf(value.intValue());
        };
    }
}
