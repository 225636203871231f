/*
 * Static helpers that let an in-game test drive the host client and check what it shows. Verbs go
 * to Host one at a time, and run() slices Host.output() so it returns only the lines those verbs
 * added; await() repeats a wait verb until a condition holds. chest() and slot() build verbs for a
 * three-row container, tooltip() strips the tooltip prefix from printed lines, and xdotool() sends
 * real input to this process's window. serve() and process() depend on the standin.gameDir
 * property and the URL properties that InGame sets before the first test, and gameDir() throws if
 * standin.gameDir is unset.
 */
package dev.opmod.testing;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.host.Host;

/** Drives the stand-in client from a test: verbs in, printed lines out, files served. */
public final class Client {

    private Client() {}

    /** Runs the verbs and returns the lines they printed. */
    public static List<String> run(String... verbs) {
        int mark = Host.output().size();
        for (String verb : verbs) Host.verb(verb);
        List<String> out = Host.output();
        return out.subList(mark, out.size());
    }

    /** Ticks until the condition holds (at most ten seconds). */
    public static void await(BooleanSupplier condition) {
        // The condition is tested before each wait, so a condition that already holds costs no
        // wait; after 200 waits a last test decides between returning and failing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Host.verb("wait 1");
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    /** The lines of the tooltips among the printed lines. */
    public static List<String> tooltip(List<String> out) {
        // The prefix "[TOOLTIP] " is 10 characters long, so substring(10) keeps only the tooltip
        // text; lines without the prefix are dropped.
        return out.stream().filter(l -> l.startsWith("[TOOLTIP] ")).map(l -> l.substring(10)).toList();
    }

    /** The verb that opens a chest of three rows holding the SNBT items from slot 0 on. */
    public static String chest(String title, String... items) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        JsonObject slots = new JsonObject();
        // Slot keys are the item indexes as strings, so chest("T", a, b) gives the verb container
        // {"title":"T","items":{"0":a,"1":b}}.
        for (int i = 0; i < items.length; i++) slots.addProperty(String.valueOf(i), items[i]);
        o.add("items", slots);
        return "container " + o;
    }

    /** The verb that moves the mouse onto a slot of a three-row chest. */
    public static String slot(int index) {
        // Rows hold 9 slots spaced 18 px apart in both directions; slot 10 is column 1 of row 1,
        // giving "mouse 373 200".
        return "mouse " + (355 + 18 * (index % 9)) + " " + (182 + 18 * (index / 9));
    }

    /** Runs xdotool with WINDOW standing for the client's window (real input, as a user gives it). */
    public static void xdotool(String... args) throws Exception {
        // Only the first window id that the search prints for this JVM's pid is used; exec throws
        // if the search exits non-zero.
        String window = exec("xdotool", "search", "--pid", String.valueOf(ProcessHandle.current().pid())).strip().split("\\s+")[0];
        List<String> cmd = new ArrayList<>(List.of("xdotool"));
        // Only an argument that is exactly "WINDOW" is replaced; all others pass through
        // unchanged.
        for (String a : args) cmd.add(a.equals("WINDOW") ? window : a);
        exec(cmd.toArray(String[]::new));
    }

    private static String exec(String... cmd) throws Exception {
        // Stderr is merged into stdout, so a failing command's own message ends up in the
        // AssertionError.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so a child that prints a lot cannot block
        // on a full pipe while this thread waits.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new AssertionError(String.join(" ", cmd) + ": " + out);
        return out;
    }

    public static Path gameDir() {
        return Path.of(System.getProperty("standin.gameDir"));
    }

    /** Serves a file at the local URL of that name (market.json, rates.json, items.json, eggs.json, changelog.json). */
    public static void serve(String name, String body) throws Exception {
        // The file lands in the www folder that InGame's server reads on each request, so a later
        // fetch of that name gets this body; an existing file is overwritten.
        Files.writeString(gameDir().resolve("www").resolve(name), body, StandardCharsets.UTF_8);
    }

    /**
     * A separate client process fed the verbs, with the same URLs and a game dir of its own that
     * the next process finds as it was left; returns its stdout.
     */
    public static List<String> process(String... verbs) throws Exception {
        // The child runs the same JVM with its game dir fixed at gameDir/restart, so each call
        // starts from whatever the previous child left there.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-Dstandin.gameDir=" + gameDir().resolve("restart")));
        // Only these four URL properties are copied, so the child fetches those files from the
        // same local server as this JVM.
        for (String key : new String[]{"opmod.url.market", "opmod.url.shardRates", "opmod.url.items", "opmod.url.easterEggs"}) {
            cmd.add("-D" + key + "=" + System.getProperty(key));
        }
        // Under surefire the test class path is preferred; otherwise this JVM's own class path is
        // used.
        cmd.addAll(List.of("-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "standin.launch.Launcher"));
        // Stderr is discarded, so the returned lines are stdout only and a full stderr pipe cannot
        // stall the child.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // All verbs are sent at once, followed by quit, and stdin is then closed; stdout is read
        // until the child closes it.
        p.getOutputStream().write((String.join("\n", verbs) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        List<String> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) lines.add(line);
        }
        // This only waits for the child to end; its exit code is not looked at.
        p.waitFor();
        return lines;
    }
}
