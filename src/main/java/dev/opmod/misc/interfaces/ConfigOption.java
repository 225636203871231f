package dev.opmod.misc.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Markiert ein Feld als Konfigurationsoption.
 * <p>
 * Die Angaben (Name, Beschreibung, Kategorie, Gruppe, Schlüssel und optionale
 * Slider-Parameter) stehen zur Laufzeit per Reflection zur Verfügung.
 */
@Environment(EnvType.CLIENT)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigOption {

    /**
     * Der anzuzeigende Name der Option.
     *
     * @return Text des Option-Namens
     */
    String name();

    /**
     * Eine kurze Beschreibung der Option.
     *
     * @return Beschreibung der Option
     */
    String description() default "";

    /**
     * Kategoriename für die Gruppierung.
     *
     * @return Kategorie als String
     */
    String category();

    /**
     * Name der Gruppe innerhalb der Kategorie.
     * Wird benutzt, um zusammengehörige Optionen zu gruppieren.
     *
     * @return Gruppenname als String
     */
    String section();

    /**
     * Schlüssel der Option innerhalb der Gruppe.
     *
     * @return Schlüssel als String
     */
    String key();

    /**
     * Falls {@code true}, soll das Feld als Slider dargestellt werden.
     *
     * @return ob Slider verwendet werden soll
     */
    boolean slider() default false;

    /**
     * Minimalwert für Slider-Komponenten (optional)
     *
     * @return minimaler Slider-Wert
     */
    double min() default 0.0;

    /**
     * Maximalwert für Slider-Komponenten (optional)
     *
     * @return maximaler Slider-Wert
     */
    double max() default 1.0;

    /**
     * Schrittweite für Slider-Komponenten (optional)
     *
     * @return Schrittgröße für Slider
     */
    double step() default 0.05;
}
