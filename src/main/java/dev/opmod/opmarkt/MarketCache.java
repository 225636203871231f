package dev.opmod.opmarkt;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Cache für Marktpreise von Items.
 * <p>
 * Diese Klasse speichert für jedes bekannte Item (z. B. {@code DIAMOND})
 * den aktuellen Markt-Kaufpreis und Verkaufspreis in einem thread-sicheren
 * {@link ConcurrentHashMap}.
 * <p>
 * Die Daten werden vom {@link PriceFetcher} befüllt und zur Anzeige in Tooltips verwendet.
 *
 * <p>Die Speicherung erfolgt case-insensitiv, indem alle Keys intern in Großschrift umgewandelt werden.</p>
 *
 * @see PriceFetcher
 * @see MarketPrice
 */
@Environment(EnvType.CLIENT)
public class MarketCache {

    /**
     * Zwischenspeicher für alle bekannten Marktpreise, indiziert nach Item-ID.
     * Key = Item-Name in Großschrift (z. B. {@code STONE}).
     */
    private static final Map<String, MarketPrice> CACHE = new ConcurrentHashMap<>();

    /**
     * Fügt einen neuen Marktpreis in den Cache ein oder überschreibt ihn.
     *
     * @param itemId ID-/Namensbezeichner des Items (z. B. "DIAMOND")
     * @param price  Preis-Datenobjekt mit Kauf- und Verkaufspreis
     */
    public static void put(String itemId, MarketPrice price) {
        // Keys are upper-cased on both put and get, so "diamond" and "DIAMOND" share one entry.
        // toUpperCase uses Locale.ROOT, and a null itemId throws.
        CACHE.put(itemId.toUpperCase(Locale.ROOT), price);
    }

    /**
     * Liefert den Marktpreis für ein bestimmtes Item aus dem Cache.
     *
     * @param itemId ID/Namensbezeichner des Items (case-insensitiv)
     * @return Marktpreis oder {@code null}, wenn kein Wert vorhanden ist
     */
    public static MarketPrice getPrice(String itemId) {
        return CACHE.get(itemId.toUpperCase(Locale.ROOT));
    }

    /**
     * Entfernt alle gespeicherten Preise aus dem Cache.
     * <p>
     * Wird beim (erneuten) Laden der Preise verwendet.
     */
    public static void clear() {
        // Until the next put, getPrice returns null for every item, and tooltips show nothing for
        // those items.
        CACHE.clear();
    }

    /**
     * Gibt die Anzahl der aktuell gespeicherten Item-Preise zurück.
     *
     * @return Anzahl gecachter Items
     */
    public static int size() {
        return CACHE.size();
    }
}
