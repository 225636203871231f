/*
 * Keeps the single OPMODConfig instance in a static field, loads it from JSON with Gson and writes
 * it back as pretty-printed JSON. The string-keyed getters and setters find a section field on
 * OPMODConfig and then a key field inside that section. Both lookups use reflection over public
 * fields and ignore case, so ("jobtracker", "showJob") reaches jobTracker.showJob. A setter saves
 * the whole file straight away. Code that edits the object from get() directly has to call save()
 * itself.
 */
package dev.opmod.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Lädt und speichert {@code config/opmod.json}. Es gibt nur einen Speicher, das Objekt von
 * {@link #get()}: die Schlüssel-Methoden (Sektion, Schlüssel) lesen und schreiben dessen Felder,
 * die Setter speichern sofort.
 */
@Environment(EnvType.CLIENT)
public final class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * This object is replaced on every init. A reference taken from get() before a reload still
     * points at the old object, and writes through it are lost.
     */
    private static OPMODConfig config = new OPMODConfig();

    private ConfigManager() {}

    /** Lädt die Datei; fehlt sie oder ist sie kaputt, gelten die Vorgaben. */
    public static void init() {
        // The fields are reset before the file is read, so a missing or unreadable file gives the
        // defaults rather than whatever was loaded before.
        config = new OPMODConfig();
        Path path = getConfigPath();
        if (!Files.isRegularFile(path)) return;
        try {
            // Gson returns null for an empty document, which keeps the defaults. Keys missing from
            // the JSON keep their initial values, because Gson builds the object through the
            // no-arg constructor. Truncated JSON throws, and the catch below keeps the fresh
            // defaults.
            OPMODConfig loaded = GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), OPMODConfig.class);
            if (loaded != null) config = loaded;
        } catch (Exception e) {
            System.err.println("[OPMOD] Config konnte nicht gelesen werden, nutze Standardwerte: " + e.getMessage());
        }
    }

    public static OPMODConfig get() {
        return config;
    }

    public static Path getConfigPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("opmod.json");
    }

    public static void save() {
        try {
            Path path = getConfigPath();
            // Creates the config directory if it is missing. Failures are only logged, so a caller
            // cannot tell whether the file was written.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(config), StandardCharsets.UTF_8);
        } catch (Exception e) {
            System.err.println("[OPMOD] Config konnte nicht gespeichert werden: " + e.getMessage());
        }
    }

    public static boolean getBoolean(String section, String key, boolean defaultValue) {
        // Returns the caller's default when the section or key is unknown, or when the field is
        // not a boolean.
        return read(section, key) instanceof Boolean b ? b : defaultValue;
    }

    public static int getInt(String section, String key, int defaultValue) {
        // Only an Integer matches here, so asking getInt for a double field returns the default.
        // getDouble, below, accepts any Number, so an int field such as bgOpacity 53 reads back as
        // 53.0.
        return read(section, key) instanceof Integer i ? i : defaultValue;
    }

    public static double getDouble(String section, String key, double defaultValue) {
        return read(section, key) instanceof Number n ? n.doubleValue() : defaultValue;
    }

    public static String getString(String section, String key, String defaultValue) {
        return read(section, key) instanceof String s ? s : defaultValue;
    }

    public static void setBoolean(String section, String key, boolean value) {
        write(section, key, value);
    }

    public static void setInt(String section, String key, int value) {
        write(section, key, value);
    }

    public static void setDouble(String section, String key, double value) {
        write(section, key, value);
    }

    public static void set(String section, String key, String value) {
        write(section, key, value);
    }

    /**
     * Returns null for an unknown section or key. The typed getters turn that null into the
     * caller's default.
     */
    private static Object read(String section, String key) {
        try {
            Object holder = sectionObject(section);
            Field field = holder == null ? null : field(holder.getClass(), key);
            return field == null ? null : field.get(holder);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /** Schreibt nur in ein vorhandenes Feld passenden Typs und speichert dann die Datei. */
    private static void write(String section, String key, Object value) {
        Object holder = sectionObject(section);
        Field field = holder == null ? null : field(holder.getClass(), key);
        if (field == null) return;
        try {
            // A double field gets the Number widened first, so setInt("x", "y", 5) on a double
            // field stores 5.0. A mismatch, such as a Double into an int field or a boolean into a
            // double field, throws and is caught below, and nothing is saved.
            field.set(holder, field.getType() == double.class ? ((Number) value).doubleValue() : value);
        } catch (IllegalAccessException | IllegalArgumentException | ClassCastException e) {
            System.err.println("[OPMOD] Ungültiger Wert für " + section + "." + key + ": " + value);
            return;
        }
        // The file is saved only after a successful write. An unknown key returns earlier, so it
        // neither stores nor saves anything, as ConfigTest checks.
        save();
    }

    private static Object sectionObject(String section) {
        try {
            Field field = field(OPMODConfig.class, section);
            return field == null ? null : field.get(config);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static Field field(Class<?> type, String name) {
        // Scans only public fields. A non-public field is therefore invisible to both the getters
        // and the setters.
        for (Field field : type.getFields()) {
            if (field.getName().equalsIgnoreCase(name)) return field;
        }
        return null;
    }
}
