package standin.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2514;
import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

/**
 * Part of the stand-in client: texts to and from their JSON form (as servers send chat, and as
 * item names are stored), and NBT to and from JSON.
 */
public final class Codecs {

    private Codecs() {}

    public static class_2561 textFromNbt(class_2520 nbt) {
        return textFromJson(toJson(nbt));
    }

    public static class_2520 textToNbt(class_2561 text) {
        return toNbt(textToJson(text));
    }

    public static class_5250 textFromJson(JsonElement json) {
        if (json.isJsonPrimitive()) return class_2561.method_43470(json.getAsString());
        if (json.isJsonArray()) {
            JsonArray arr = json.getAsJsonArray();
            // An array becomes an empty text with every element as a sibling, while Minecraft
            // makes the first element the parent and adds the rest to it as siblings.
            class_5250 first = class_2561.method_43473();
            for (JsonElement e : arr) first.method_10852(textFromJson(e));
            return first;
        }
        JsonObject o = json.getAsJsonObject();
        class_5250 text = o.has("translate") ? class_2561.method_43471(o.get("translate").getAsString())
                : class_2561.method_43470(o.has("text") ? o.get("text").getAsString() : "");
        class_2583 style = class_2583.field_24360;
        if (o.has("color")) {
            String c = o.get("color").getAsString();
            class_124 named = class_124.byName(c);
            style = style.withColor(named != null ? named.rgb : Integer.parseInt(c.substring(1), 16));
        }
        style = style.withDecorations(flag(o, "bold"), flag(o, "italic"), flag(o, "underlined"), flag(o, "strikethrough"));
        if (o.has("hover_event")) style = style.method_10949(hover(o.getAsJsonObject("hover_event")));
        if (o.has("click_event")) style = style.withClick(click(o.getAsJsonObject("click_event")));
        text.setStyle(style);
        if (o.has("extra")) for (JsonElement e : o.getAsJsonArray("extra")) text.method_10852(textFromJson(e));
        return text;
    }

    private static Boolean flag(JsonObject o, String key) {
        if (!o.has(key)) return null;
        JsonPrimitive p = o.getAsJsonPrimitive(key);
        return p.isBoolean() ? p.getAsBoolean() : p.getAsDouble() != 0;
    }

    private static class_2568 hover(JsonObject h) {
        String action = h.get("action").getAsString();
        return switch (action) {
            case "show_text" -> new class_2568.class_10613(textFromJson(h.get("value")));
            // Only the name is read, while Minecraft's entity hover also carries the entity's type
            // and UUID.
            case "show_entity" -> new class_2568.class_10611(textFromJson(h.get("name")));
            case "show_item" -> {
                JsonObject item = h.deepCopy();
                item.remove("action");
                yield new class_2568.class_10612(class_1799.field_24671.parse(class_2509.field_11560, toNbt(item)).getOrThrow());
            }
            default -> throw new IllegalArgumentException("Unknown hover action: " + action);
        };
    }

    private static class_2558 click(JsonObject c) {
        String action = c.get("action").getAsString();
        return switch (action) {
            case "run_command" -> new class_2558.class_10609(c.get("command").getAsString());
            case "suggest_command" -> new class_2558.class_10610(c.get("command").getAsString());
            case "open_url" -> new class_2558.class_10608(c.get("url").getAsString());
            // Click actions that Minecraft knows, such as copy_to_clipboard or change_page, throw
            // here.
            default -> throw new IllegalArgumentException("Unknown click action: " + action);
        };
    }

    public static JsonElement textToJson(class_2561 text) {
        class_5250 t = (class_5250) text;
        class_2583 s = t.method_10866();
        if (s.isEmpty() && t.method_10855().isEmpty() && t.translationKey == null) return new JsonPrimitive(t.literal);
        JsonObject o = new JsonObject();
        if (t.translationKey != null) o.addProperty("translate", t.translationKey);
        else o.addProperty("text", t.literal);
        if (s.color != null) {
            String name = "#" + String.format("%06X", s.color);
            for (class_124 f : class_124.values()) if (f.rgb == s.color) name = f.colorName;
            o.addProperty("color", name);
        }
        if (s.bold != null) o.addProperty("bold", s.bold);
        if (s.italic != null) o.addProperty("italic", s.italic);
        if (s.underlined != null) o.addProperty("underlined", s.underlined);
        if (s.strikethrough != null) o.addProperty("strikethrough", s.strikethrough);
        if (s.method_10969() instanceof class_2568.class_10613 st) {
            JsonObject h = new JsonObject();
            h.addProperty("action", "show_text");
            h.add("value", textToJson(st.comp_3510()));
            o.add("hover_event", h);
        } else if (s.method_10969() instanceof class_2568.class_10612 si) {
            JsonObject h = toJson(class_1799.field_24671.encodeStart(class_2509.field_11560, si.comp_3509()).getOrThrow()).getAsJsonObject();
            h.addProperty("action", "show_item");
            o.add("hover_event", h);
        }
        if (s.method_10970() instanceof class_2558.class_10609 rc) o.add("click_event", clickJson("run_command", "command", rc.comp_3506()));
        if (s.method_10970() instanceof class_2558.class_10610 sc) o.add("click_event", clickJson("suggest_command", "command", sc.comp_3507()));
        if (s.method_10970() instanceof class_2558.class_10608 ou) o.add("click_event", clickJson("open_url", "url", ou.comp_3505()));
        if (!t.method_10855().isEmpty()) {
            JsonArray extra = new JsonArray();
            t.method_10855().forEach(c -> extra.add(textToJson(c)));
            o.add("extra", extra);
        }
        return o;
    }

    private static JsonObject clickJson(String action, String key, String value) {
        JsonObject c = new JsonObject();
        c.addProperty("action", action);
        c.addProperty(key, value);
        return c;
    }

    public static class_2520 toNbt(JsonElement json) {
        if (json.isJsonObject()) {
            class_2487 c = new class_2487();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) c.put(e.getKey(), toNbt(e.getValue()));
            }
            return c;
        }
        if (json.isJsonArray()) {
            class_2499 l = new class_2499();
            for (JsonElement e : json.getAsJsonArray()) l.add(toNbt(e));
            return l;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) return class_2514.ofByte((byte) (p.getAsBoolean() ? 1 : 0));
        if (p.isNumber()) {
            double d = p.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE ? class_2514.ofInt((int) d) : new class_2514(d, 'd');
        }
        return new class_2519(p.getAsString());
    }

    public static JsonElement toJson(class_2520 nbt) {
        if (nbt instanceof class_2519 s) return new JsonPrimitive(s.value());
        if (nbt instanceof class_2514 n) return new JsonPrimitive(n.value());
        if (nbt instanceof class_2499 l) {
            JsonArray arr = new JsonArray();
            l.forEach(e -> arr.add(toJson(e)));
            return arr;
        }
        if (nbt instanceof class_2487 c) {
            JsonObject o = new JsonObject();
            c.keys().forEach(k -> o.add(k, toJson(c.get(k))));
            return o;
        }
        return JsonNull.INSTANCE;
    }
}
