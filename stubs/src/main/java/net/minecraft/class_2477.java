package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's Language (intermediary class_2477): en_us translations from
 * assets/minecraft and from assets/&lt;mod id&gt; of every fabric.mod.json on the class path.
 */
public final class class_2477 {

    private static Map<String, String> translations;

    private class_2477() {}

    public static String translate(String key) {
        return load().getOrDefault(key, key);
    }

    /**
     * Reads only en_us, and only once; an error is printed and whatever was read by then stays
     * cached, where Minecraft follows the selected language.
     */
    private static synchronized Map<String, String> load() {
        if (translations != null) return translations;
        Map<String, String> map = new HashMap<>();
        ClassLoader cl = class_2477.class.getClassLoader();
        try {
            read(map, cl.getResource("assets/minecraft/lang/en_us.json"));
            Enumeration<URL> mods = cl.getResources("fabric.mod.json");
            while (mods.hasMoreElements()) {
                JsonObject mod = readJson(mods.nextElement());
                read(map, cl.getResource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json"));
            }
        } catch (Exception e) {
            System.err.println("[standin] language: " + e);
        }
        translations = map;
        return map;
    }

    private static void read(Map<String, String> map, URL url) throws Exception {
        if (url == null) return;
        readJson(url).entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
    }

    private static JsonObject readJson(URL url) throws Exception {
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
