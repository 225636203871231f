/*
 * Registers a client-side command that lists every cached shard rate as one line, comparing it
 * with its default rate and attaching a per-shard market price to the line's style. For each cache
 * entry, parseKey splits the raw key into a defaults key, a market key and a display name.
 * formatLine turns the defaults key and the current rate into a percent-change line, and
 * buildHoverText divides the market buy price by the rate. Nothing is kept between runs: each call
 * reads ShardCache, ShardDefaults and MarketCache afresh.
 */
package dev.opmod.commands;

import com.mojang.brigadier.CommandDispatcher;

import dev.opmod.misc.Notification;
import dev.opmod.misc.interfaces.ClientCommand;
import dev.opmod.opmarkt.MarketCache;
import dev.opmod.opmarkt.MarketPrice;
import dev.opmod.shards.ShardCache;
import dev.opmod.shards.ShardDefaults;
import dev.opmod.shards.ShardRate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_7157;

import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public class ShardkursCommands implements ClientCommand {

    @Override
    public void register(CommandDispatcher<FabricClientCommandSource> dispatcher,
                         class_7157 registryAccess) {

        dispatcher.register(
                ClientCommandManager.literal("shardkurs")
                        .executes(ctx -> {

                            // With an empty cache, only a notification is sent and no header
                            // appears. The command still returns 1, the same as the normal path.
                            if (ShardCache.size() == 0) {
                                Notification.send("§cShardkurse nicht geladen!");
                                return 1;
                            }

                            ctx.getSource().sendFeedback(
                                    class_2561.method_43470("§b§lShardkurs: §7ℹ").method_27694(style ->
                                            style.method_10949(new class_2568.class_10613(
                                                    class_2561.method_43470("Hovern über Item für Preis pro Shard")
                                                            .method_27692(class_124.field_1080)
                                            ))
                                    )
                            );

                            // Lines come out in whatever order ShardCache.getAll() iterates;
                            // nothing is sorted here.
                            ShardCache.getAll().forEach((itemKey, rate) -> {

                                ParsedKey parsed = parseKey(itemKey);
                                String line = formatLine(parsed, rate.getRate());

                                // The price lookup always uses the id part of the key, even when a
                                // label chose another defaults key, so labeled variants of one id
                                // share a price.
                                MarketPrice price = MarketCache.getPrice(parsed.marketKey);
                                String hoverText = buildHoverText(rate, price);

                                class_2561 textLine = class_2561.method_43470("§e" + line).method_27694(style ->
                                        style.method_10949(new class_2568.class_10613(
                                                class_2561.method_43470(hoverText)
                                        ))
                                );

                                ctx.getSource().sendFeedback(textLine);
                            });

                            return 1;
                        })
        );
    }

    /**
     * Needs both a price and a positive rate; any other case gets the fixed fallback, which also
     * avoids dividing by zero. Example: buy price 150 and rate 4 give 37.50$. Locale.ROOT keeps
     * the decimal separator a dot.
     */
    @NotNull
    private static String buildHoverText(ShardRate rate, MarketPrice price) {
        String hoverText;

        if (price != null && rate.getRate() > 0) {
            double pricePerShard = price.getBuyPrice() / rate.getRate();
            hoverText = "§bPreis pro 1 Shard: §e" +
                    String.format(Locale.ROOT, "%.2f", pricePerShard) + "$";
        } else {
            hoverText = "§7Kein Marktpreis verfügbar";
        }
        return hoverText;
    }

    /**
     * Without a default rate, only the name and current rate are shown. Otherwise the change is
     * (current - base) / base * 100, so base 4.00 with current 5.00 gives 25.00% up, and with
     * current 3.00 gives 25.00% down.
     */
    private static String formatLine(ParsedKey key, double current) {
        Double base = ShardDefaults.DEFAULTS.get(key.defaultsKey);
        String displayName = key.displayName;

        if (base == null) {
            return String.format(Locale.ROOT, "§b%s: §7%.2f", displayName, current);
        }

        double percentRaw = ((current - base) / base) * 100.0;
        // Rounding half-up to two places first means the zero check compares the value as
        // displayed, so a change of 0.004% counts as zero.
        BigDecimal percent = BigDecimal.valueOf(percentRaw)
                .setScale(2, RoundingMode.HALF_UP);

        double percentValue = percent.doubleValue();

        if (percentValue == 0) {
            return String.format(Locale.ROOT,
                    "§b%s: §a▲ 0.00%% §7(%.2f)",
                    displayName, current);
        }

        String arrow = percentValue > 0 ? "▲" : "▼";
        String color = percentValue > 0 ? "§a" : "§c";

        // Math.abs drops the sign because the arrow and color already show the direction.
        return String.format(Locale.ROOT,
                "§b%s: %s%s %.2f%% §7(%.2f)",
                displayName, color, arrow, Math.abs(percentValue), current);
    }

    @Environment(EnvType.CLIENT)
    private record ParsedKey(String defaultsKey, String marketKey, String displayName) {}

    /**
     * Accepts "namespace:id" or "namespace:id|Label". A non-blank label decides the
     * defaults key and display name; the id part always decides the market key.
     */
    private static ParsedKey parseKey(String rawKey) {
        String base = rawKey;
        String label = null;

        if (rawKey.contains("|")) {
            // The -1 limit keeps a trailing empty part, so "a:b|" yields an empty label, which the
            // blank checks below treat as no label. Text after a second '|' is ignored.
            String[] parts = rawKey.split("\\|", -1);
            base = parts.length > 0 ? parts[0] : rawKey;
            label = parts.length > 1 ? parts[1] : null;
        }

        String idPart = base;
        int colon = base.indexOf(':');
        // Only text after the first colon is kept; with no colon, or a colon at the very end, the
        // whole base is the id. Example: "ns:gold_ingot|fine gold" gives market key GOLD_INGOT,
        // defaults key FINE_GOLD and display name Fine Gold.
        if (colon >= 0 && colon + 1 < base.length()) {
            idPart = base.substring(colon + 1);
        }

        String defaultsKey;
        if (label != null && !label.isBlank()) {
            defaultsKey = normalizeLabelKey(label);
        } else {
            defaultsKey = idPart.toUpperCase(Locale.ROOT);
        }

        String marketKey = idPart.toUpperCase(Locale.ROOT);

        String displayName;
        if (label != null && !label.isBlank()) {
            displayName = toTitleWords(label);
        } else {
            displayName = formatItemFromId(marketKey);
        }

        return new ParsedKey(defaultsKey, marketKey, displayName);
    }

    private static String normalizeLabelKey(String label) {
        String s = label.trim().toUpperCase(Locale.ROOT);
        // Runs of spaces are not collapsed, so "fine  gold" becomes FINE__GOLD.
        s = s.replace(' ', '_');
        s = s.replace('-', '_');
        return s;
    }

    private static String formatItemFromId(String key) {
        // Empty parts from doubled underscores still add a separator, so GOLD__INGOT becomes "Gold
        // Ingot" with two spaces.
        String[] parts = key.split("_");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].toLowerCase(Locale.ROOT);
            if (!p.isEmpty()) {
                sb.append(Character.toUpperCase(p.charAt(0)))
                        .append(p.substring(1));
            }
            if (i < parts.length - 1) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    private static String toTitleWords(String s) {
        String in = s.trim().replace('_', ' ');
        // Underscores count as spaces and whitespace runs collapse, so "fine_gold" becomes "Fine
        // Gold". An empty first part from a leading underscore adds nothing.
        String[] parts = in.split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String w = parts[i];
            if (!w.isEmpty()) {
                String lower = w.toLowerCase(Locale.ROOT);
                sb.append(Character.toUpperCase(lower.charAt(0)))
                        .append(lower.substring(1));
                if (i < parts.length - 1) {
                    sb.append(" ");
                }
            }
        }
        return sb.toString();
    }
}
