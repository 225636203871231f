package standin.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.entry.EntryRegistry;
import me.shedaniel.rei.api.common.entry.EntryStack;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_12075;
import net.minecraft.class_12076;
import net.minecraft.class_1041;
import net.minecraft.class_1268;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2509;
import net.minecraft.class_2522;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_2583;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_408;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_476;
import net.minecraft.class_5250;
import net.minecraft.class_5455;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_9015;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;

/**
 * Part of the stand-in client (not Minecraft): the GLFW window, the loop of 20 ticks a second with
 * frames in between, the verbs read from stdin (README), and the output lines on stdout.
 */
public final class Host {

    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;

    private static final List<String> OUTPUT = Collections.synchronizedList(new ArrayList<>());

    private static class_310 client;
    private static long window;
    private static BufferedImage frame;
    private static boolean running = true;
    private static CommandDispatcher<FabricClientCommandSource> commands;
    private static final List<REIClientPlugin> reiPlugins = new ArrayList<>();
    private static int heldButton = -1;
    private static List<String> lastTooltip;
    private static boolean tooltipThisFrame;
    private static String lastDraw = "nothing";

    private Host() {}

    /** The interactive client: verbs from stdin until "quit" or the end of input. */
    public static void main() throws Exception {
        start();
        BlockingQueue<String> verbs = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) verbs.add(line);
            } catch (Exception ignored) {
            }
            verbs.add("quit");
        }, "standin-stdin");
        reader.setDaemon(true);
        reader.start();
        while (running && !GLFW.glfwWindowShouldClose(window)) {
            for (String v; running && (v = verbs.poll()) != null; ) verb(v);
            if (running) step();
        }
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
        GLFW.glfwDestroyWindow(window);
        GLFW.glfwTerminate();
        out("[STOPPED]");
        System.exit(0);
    }

    /** The client for tests: started, driven by {@link #verb} on the calling thread. */
    public static void startForTests() throws Exception {
        start();
    }

    private static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        System.setOut(new PrintStream(new Tee(System.out), true, StandardCharsets.UTF_8));
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: is there a display ($DISPLAY)?");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        window = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "OPMOD (stand-in client)", 0, 0);
        if (window == 0) throw new IllegalStateException("GLFW could not open the window");
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
        // No character callback is set, so screens never get typed characters, while Minecraft
        // passes them on as charTyped.
        GLFW.glfwSetKeyCallback(window, (w, key, scancode, action, mods) -> onKey(key, scancode, action, mods));
        GLFW.glfwSetMouseButtonCallback(window, (w, button, action, mods) -> onMouseButton(button, action));
        GLFW.glfwSetCursorPosCallback(window, (w, x, y) -> onCursor(x, y));
        GLFW.glfwSetScrollCallback(window, (w, h, v) -> onScroll(h, v));
        frame = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        client = new class_310(new class_1041(window, WIDTH, HEIGHT));
        for (int i = 0; i < 10; i++) {
            GLFW.glfwPollEvents(); // the window's first events carry the pointer's old position
            Thread.sleep(10);
        }
        client.field_1729.x = 0;
        client.field_1729.y = 0;
        Class.forName(class_1802.class.getName(), true, Host.class.getClassLoader()); // registers the vanilla items

        // Only client entrypoints run, while Fabric runs main entrypoints before them.
        for (String name : entrypoints("client")) {
            ((ClientModInitializer) instantiate(name)).onInitializeClient();
        }
        for (String name : entrypoints("rei_client")) reiPlugins.add((REIClientPlugin) instantiate(name));
        buildCommands();
        EntryRegistry.getInstance().reload(reiPlugins);
        out("[READY] " + WIDTH + "x" + HEIGHT);
    }

    private static List<String> entrypoints(String kind) throws Exception {
        List<String> names = new ArrayList<>();
        Enumeration<URL> mods = Host.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (InputStreamReader in = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                JsonObject points = mod.getAsJsonObject("entrypoints");
                // Each entry must be a plain class name, while Fabric also accepts objects with a
                // value and an adapter, and values naming a field or method.
                if (points != null && points.has(kind)) points.getAsJsonArray(kind).forEach(e -> names.add(e.getAsString()));
            }
        }
        return names;
    }

    private static Object instantiate(String name) throws Exception {
        return Class.forName(name, true, Host.class.getClassLoader()).getDeclaredConstructor().newInstance();
    }

    private static void buildCommands() {
        commands = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, new class_7157());
    }

    // ── loop ─────────────────────────────────────────────────────────────────

    /** One tick and the frames until the next one (50 ms). */
    private static void step() {
        GLFW.glfwPollEvents();
        // Only the end-of-tick event fires, while Fabric also fires START_CLIENT_TICK at the start
        // of each tick.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        for (int i = 0; i < 3; i++) {
            frame();
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            GLFW.glfwPollEvents();
        }
    }

    private static void frame() {
        Arrays.fill(((DataBufferInt) frame.getRaster().getDataBuffer()).getData(), client.field_1687 != null ? 0xFF6B8CBF : 0xFF000000);
        class_332 ctx = new class_332(frame);
        int mx = (int) client.field_1729.method_1603(), my = (int) client.field_1729.method_1604();
        tooltipThisFrame = false;
        class_437 screen = client.field_1755;
        if (screen != null) {
            // Screens get a partial tick of 1 every frame, while Minecraft passes the current
            // partial tick.
            ScreenEvents.beforeRender(screen).invoker().beforeRender(screen, ctx, mx, my, 1f);
            screen.method_25394(ctx, mx, my, 1f);
            ScreenEvents.afterRender(screen).invoker().afterRender(screen, ctx, mx, my, 1f);
        } else if (client.field_1687 != null) {
            class_746 p = client.field_1724;
            class_4587 matrices = new class_4587();
            class_243 camera = new class_243(p.x, p.y, p.z);
            class_4597.class_4598 consumers = new class_4597.class_4598(camera);
            class_12075 state = new class_12075(new class_12076(camera));
            // This is the only world render event fired, while Fabric fires several at different
            // stages of the world render.
            WorldRenderEvents.BEFORE_TRANSLUCENT.invoker().beforeTranslucent(new WorldRenderContext() {
                @Override public class_4587 matrices() { return matrices; }
                @Override public class_12075 worldState() { return state; }
                @Override public class_4597 consumers() { return consumers; }
            });
            consumers.endFrame();
            // The HUD is drawn only when no screen is open, while Minecraft draws it beneath an
            // open screen.
            HudRenderCallback.EVENT.invoker().onHudRender(ctx, client.method_61966());
        }
        if (!tooltipThisFrame) lastTooltip = null;
        // The drawing goes into the image only, and the window is just cleared to black and
        // swapped, so it never shows the frame.
        GL11.glClearColor(0f, 0f, 0f, 1f);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
        GLFW.glfwSwapBuffers(window);
    }

    /** Called by the draw context for each tooltip; prints its lines when they changed. */
    public static void tooltipDrawn(List<class_2561> lines) {
        tooltipThisFrame = true;
        List<String> text = lines.stream().map(class_2561::getString).toList();
        if (text.equals(lastTooltip)) return;
        lastTooltip = text;
        text.forEach(line -> out("[TOOLTIP] " + line));
    }

    /** Called once per world frame with the layers drawn; prints them when they changed. */
    public static void worldDrawn(List<String> layers) {
        String report = layers.isEmpty() ? "nothing" : String.join(" | ", layers);
        if (!report.equals(lastDraw)) out("[DRAW] " + report);
        lastDraw = report;
    }

    // ── input, as GLFW hands it over (and as the verbs replay it) ────────────

    private static void onKey(int key, int scancode, int action, int mods) {
        // Releases are dropped, so a screen's key-release handler is never called, while Minecraft
        // calls it.
        if (action == GLFW.GLFW_RELEASE) return;
        class_437 screen = client.field_1755;
        if (screen != null) {
            class_11908 input = new class_11908(key, scancode, mods);
            screen.method_25404(input);
            ScreenKeyboardEvents.afterKeyPress(screen).invoker().afterKeyPress(screen, input);
        } else if (action == GLFW.GLFW_PRESS) {
            class_304.onKeyPressed(key);
            // Escape and T are fixed keys here, while Minecraft goes by the rebindable chat key
            // and also opens the chat with a slash on the command key.
            if (key == GLFW.GLFW_KEY_ESCAPE) client.method_1507(new class_433(true));
            else if (key == GLFW.GLFW_KEY_T) client.method_1507(new class_408(""));
        }
    }

    private static void onMouseButton(int button, int action) {
        class_11909 click = new class_11909(client.field_1729.x, client.field_1729.y, button);
        class_437 screen = client.field_1755;
        if (action == GLFW.GLFW_PRESS) {
            heldButton = button;
            // The double-click flag is always false, while Minecraft sets it for a quick second
            // click.
            if (screen != null) screen.method_25402(click, false);
        } else {
            if (heldButton == button) heldButton = -1;
            if (screen != null) screen.method_25406(click);
        }
    }

    private static void onCursor(double x, double y) {
        double dx = x - client.field_1729.x, dy = y - client.field_1729.y;
        client.field_1729.x = x;
        client.field_1729.y = y;
        class_437 screen = client.field_1755;
        if (heldButton >= 0 && screen != null) screen.method_25403(new class_11909(x, y, heldButton), dx, dy);
    }

    /** A verb's move: the mouse gets there, then a frame is drawn, before any button acts. */
    private static void moveTo(double x, double y) {
        onCursor(x, y);
        frame();
    }

    private static void onScroll(double horizontal, double vertical) {
        class_437 screen = client.field_1755;
        if (screen != null) screen.method_25401(client.field_1729.x, client.field_1729.y, horizontal, vertical);
    }

    // ── verbs ────────────────────────────────────────────────────────────────

    /** Runs one verb line (README), then draws a frame; errors are printed as [ERROR]. */
    public static void verb(String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] parts = line.split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        String[] a = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        try {
            switch (parts[0]) {
                case "join" -> join(rest.isEmpty() ? "Spieler" : rest);
                case "sidebar" -> sidebar(JsonParser.parseString(rest));
                case "msg" -> receive(text(rest), false);
                case "actionbar" -> receive(text(rest), true);
                case "container" -> container(JsonParser.parseString(rest).getAsJsonObject());
                case "pos" -> {
                    client.field_1724.x = Double.parseDouble(a[0]);
                    client.field_1724.y = Double.parseDouble(a[1]);
                    client.field_1724.z = Double.parseDouble(a[2]);
                }
                case "chat" -> chat(rest);
                case "key" -> {
                    int code = GLFW.class.getField("GLFW_KEY_" + rest.toUpperCase()).getInt(null);
                    onKey(code, 0, GLFW.GLFW_PRESS, 0);
                    onKey(code, 0, GLFW.GLFW_RELEASE, 0);
                }
                case "mouse" -> onCursor(num(a, 0), num(a, 1));
                case "press", "release", "click" -> {
                    moveTo(num(a, 0), num(a, 1));
                    int button = a.length > 2 ? Integer.parseInt(a[2]) : 0;
                    if (!parts[0].equals("release")) onMouseButton(button, GLFW.GLFW_PRESS);
                    if (!parts[0].equals("press")) onMouseButton(button, GLFW.GLFW_RELEASE);
                }
                case "drag" -> {
                    int button = a.length > 4 ? Integer.parseInt(a[4]) : 0;
                    moveTo(num(a, 0), num(a, 1));
                    onMouseButton(button, GLFW.GLFW_PRESS);
                    for (int i = 1; i <= 8; i++) {
                        moveTo(num(a, 0) + (num(a, 2) - num(a, 0)) * i / 8, num(a, 1) + (num(a, 3) - num(a, 1)) * i / 8);
                    }
                    onMouseButton(button, GLFW.GLFW_RELEASE);
                }
                case "scroll" -> {
                    moveTo(num(a, 0), num(a, 1));
                    onScroll(0, num(a, 2));
                }
                case "use" -> UseBlockCallback.EVENT.invoker().interact(client.field_1724, client.field_1687,
                        class_1268.field_5808, new class_3965(blockPos(a)));
                case "attack" -> client.field_1761.method_2910(blockPos(a), class_2350.field_11036);
                case "openchat" -> client.method_1507(new class_408(""));
                case "screen" -> openScreen(rest);
                case "wait" -> {
                    for (int i = 0, n = Integer.parseInt(rest); i < n; i++) step();
                }
                case "screenshot" -> {
                    frame();
                    ImageIO.write(frame, "png", new File(rest));
                    out("[SCREENSHOT] " + rest);
                }
                case "rei" -> {
                    List<EntryStack<?>> visible = EntryRegistry.getInstance().visible();
                    out("[REI] " + visible.size() + " entries");
                    for (EntryStack<?> e : visible) {
                        class_1799 s = (class_1799) e.getValue();
                        out("[REI] " + s.method_7964().getString() + " (" + s.method_7909() + ")");
                    }
                }
                case "quit" -> running = false;
                default -> out("[ERROR] unknown verb: " + parts[0]);
            }
            // Input comes between frames: the next one shows what the verb did.
            if (running && !parts[0].equals("wait")) frame();
        } catch (Throwable e) {
            out("[ERROR] " + line + ": " + e);
            e.printStackTrace();
        }
    }

    private static double num(String[] a, int i) {
        return Double.parseDouble(a[i]);
    }

    private static class_2338 blockPos(String[] a) {
        return new class_2338(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
    }

    private static class_5250 text(String s) {
        char c = s.isEmpty() ? ' ' : s.charAt(0);
        return c == '{' || c == '[' || c == '"' ? Codecs.textFromJson(JsonParser.parseString(s)) : class_2561.method_43470(s);
    }

    private static void join(String name) {
        class_5455 registries = new class_5455();
        class_638 world = new class_638(registries, new class_269());
        client.field_1687 = world;
        client.field_1724 = new class_746(client, world, name);
        client.field_1724.x = 0.5;
        client.field_1724.y = 64;
        client.field_1724.z = 0.5;
        client.networkHandler = new class_634(registries);
        client.field_1761 = new class_636();
        client.method_1507(null);
        buildCommands();
        EntryRegistry.getInstance().reload(reiPlugins);
        out("[WORLD] joined as " + name);
    }

    /** Lines top to bottom: a text, or {name, display, prefix, suffix, score}. */
    private static void sidebar(JsonElement json) {
        List<class_9015> holders = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        Map<String, class_268> teams = new HashMap<>();
        var lines = json.getAsJsonArray();
        for (int i = 0; i < lines.size(); i++) {
            JsonElement e = lines.get(i);
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String holderName = o.has("name") ? o.get("name").getAsString() : e.isJsonObject() ? "#" + i : e.getAsString();
            class_2561 display = o.has("display") ? Codecs.textFromJson(o.get("display")) : null;
            holders.add(new class_9015() {
                @Override public String method_5820() { return holderName; }
                @Override public class_2561 method_5476() { return display; }
            });
            scores.add(o.has("score") ? o.get("score").getAsInt() : lines.size() - i);
            if (o.has("prefix") || o.has("suffix")) {
                teams.put(holderName, new class_268(o.has("prefix") ? Codecs.textFromJson(o.get("prefix")) : null,
                        o.has("suffix") ? Codecs.textFromJson(o.get("suffix")) : null));
            }
        }
        client.field_1687.method_8428().setSidebar(new class_266("sidebar"), holders, scores, teams);
    }

    private static void receive(class_2561 message, boolean overlay) {
        // Only ALLOW_GAME fires, while Fabric also runs MODIFY_GAME and GAME on the message.
        if (!ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(message, overlay)) return;
        if (overlay) out("[ACTIONBAR] " + describe(message));
        else client.chat.addMessage(message);
    }

    /** {"title": text, "rows": n, "items": {"slot": "SNBT", ...}} */
    private static void container(JsonObject o) {
        class_1707 handler = new class_1707(o.has("rows") ? o.get("rows").getAsInt() : 3);
        if (o.has("items")) {
            for (var e : o.getAsJsonObject("items").entrySet()) {
                handler.method_7611(Integer.parseInt(e.getKey())).setStack(class_1799.field_24671
                        .parse(class_2509.field_11560, class_2522.method_67315(e.getValue().getAsString())).getOrThrow());
            }
        }
        class_2561 title = o.has("title") ? Codecs.textFromJson(o.get("title")) : class_2561.method_43470("Kiste");
        client.method_1507(new class_476(handler, title));
    }

    /** Typing a line into the chat: a client command runs here, anything else is sent. */
    private static void chat(String line) throws Exception {
        if (client.field_1755 instanceof class_408) client.method_1507(null);
        if (line.startsWith("/") && commands.has(line.substring(1).split(" ", 2)[0])) {
            // A failing command throws on to the verb's handler, which prints [ERROR], while
            // Fabric shows the error in the chat.
            commands.execute(line.substring(1), new FabricClientCommandSource(client));
        } else {
            out("[SENT] " + line);
        }
    }

    /** Host-only: opens a screen by class name, with the open screen as parent where it takes one. */
    private static void openScreen(String className) throws Exception {
        Class<?> type = Class.forName(className, true, Host.class.getClassLoader());
        try {
            client.method_1507((class_437) type.getConstructor(class_437.class).newInstance(client.field_1755));
        } catch (NoSuchMethodException e) {
            client.method_1507((class_437) type.getConstructor().newInstance());
        }
    }

    // ── output ───────────────────────────────────────────────────────────────

    public static void out(String line) {
        System.out.println(line);
    }

    /** A text as printed: its string, then each hover and click it carries. */
    public static String describe(class_2561 text) {
        Set<String> events = new LinkedHashSet<>();
        class_5250.visit(text, class_2583.field_24360, (content, style) -> {
            class_2568 hover = style.method_10969();
            if (hover instanceof class_2568.class_10613 t) events.add(" [hover: " + t.comp_3510().getString() + "]");
            else if (hover instanceof class_2568.class_10612 i) events.add(" [hover: item " + i.comp_3509().method_7909()
                    + " \"" + i.comp_3509().method_7964().getString() + "\"]");
            else if (hover instanceof class_2568.class_10611 en) events.add(" [hover: entity " + en.comp_3508().getString() + "]");
            class_2558 click = style.method_10970();
            if (click instanceof class_2558.class_10609 r) events.add(" [click: run_command " + r.comp_3506() + "]");
            else if (click instanceof class_2558.class_10610 s) events.add(" [click: suggest_command " + s.comp_3507() + "]");
            else if (click instanceof class_2558.class_10608 u) events.add(" [click: open_url " + u.comp_3505() + "]");
        });
        return text.getString() + String.join("", events);
    }

    /** Every line printed to stdout so far. */
    public static List<String> output() {
        synchronized (OUTPUT) {
            return new ArrayList<>(OUTPUT);
        }
    }

    public static BufferedImage frameImage() {
        frame();
        return frame;
    }

    /** Copies stdout and keeps its lines for {@link #output()}. */
    private static final class Tee extends OutputStream {
        private final PrintStream target;
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();

        Tee(PrintStream target) {
            this.target = target;
        }

        @Override
        public synchronized void write(int b) {
            if (b != '\n') {
                line.write(b);
                return;
            }
            String text = line.toString(StandardCharsets.UTF_8).replace("\r", "");
            line.reset();
            target.println(text);
            OUTPUT.add(text);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) {
            for (int i = off; i < off + len; i++) write(b[i]);
        }

        @Override
        public void flush() {
            target.flush();
        }
    }
}
