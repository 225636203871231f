package dev.opmod.utils;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Parses numeric shorthand notation such as "65k" or "2m".
 */
@Environment(EnvType.CLIENT)
public final class NumberParser {

    /**
     * Underscores are stripped before matching, so the pattern never sees them. A leading dot is
     * allowed, so ".5k" gives "500".
     */
    private static final Pattern AMOUNT_PATTERN = Pattern.compile("^([0-9_]*\\.?[0-9]+)([kmb])?$", Pattern.CASE_INSENSITIVE);

    private NumberParser() {
    }

    /**
     * Expands shorthand numeric notation such as 2.1k or 3m into a plain number string.
     * Returns null when the input is empty, invalid, not positive or has no suffix.
     */
    public static String expandShorthand(String input) {
        if (input == null || input.isBlank()) {
            return null;
        }

        String cleaned = input.toLowerCase(Locale.ROOT).replace("_", "").trim();
        Matcher matcher = AMOUNT_PATTERN.matcher(cleaned);
        if (!matcher.matches()) {
            return null;
        }

        double value;
        try {
            value = Double.parseDouble(matcher.group(1));
        } catch (NumberFormatException e) {
            return null;
        }

        // Zero and negative values are rejected, though the pattern already blocks a minus sign.
        if (value <= 0) {
            return null;
        }

        String suffix = matcher.group(2);
        // Plain numbers without k, m or b give null so callers can tell shorthand apart.
        if (suffix == null) {
            return null;
        }
        long multiplier = switch (suffix) {
            case "k" -> 1_000L;
            case "m" -> 1_000_000L;
            case "b" -> 1_000_000_000L;
            default -> 1L;
        };

        // Exact decimal arithmetic: 2.1k gives "2100", 16.1k gives "16100", 1.5555k gives "1555.5".
        BigDecimal result = new BigDecimal(matcher.group(1)).multiply(BigDecimal.valueOf(multiplier));
        if (result.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) > 0) {
            // Too large to fit into a long.
            return null;
        }

        // Whole numbers come out as plain integers, decimals without trailing zeros.
        return result.stripTrailingZeros().toPlainString();
    }

    /**
     * Determines whether the input ends with one of the supported shorthand suffixes.
     */
    public static boolean hasShorthandSuffix(String input) {
        if (input == null || input.isEmpty()) {
            return false;
        }

        // Checks only the last character, so "abck" returns true even though expandShorthand would
        // reject it.
        char last = Character.toLowerCase(input.charAt(input.length() - 1));
        return last == 'k' || last == 'm' || last == 'b';
    }
}
