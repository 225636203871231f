/*
 * A JUnit extension that gives the test classes of one JVM a shared game dir and local URLs, then
 * runs each test on the client's own class loader. beforeAll runs its setup only once per JVM,
 * using the standin.gameDir property as the marker, and publishes the server's URLs as system
 * properties that Client.process also passes on. interceptTestMethod replaces JUnit's own call
 * with a reflective call on the game loader's copy of the class. That way the test works with the
 * classes that loader holds, not those on the test class path.
 */
package dev.opmod.testing;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

import standin.launch.Launcher;

/**
 * Runs a test class's methods inside the stand-in client: before the class, a fresh game dir and a
 * local HTTP server for the mod's URLs (files from the game dir's www folder); at the first test,
 * the client boots (one per JVM, surefire forks one per class); each test method then runs on the
 * copy of its class in the game's class loader, so it sees the mod as the client loaded it.
 */
public final class InGame implements BeforeAllCallback, InvocationInterceptor {

    /**
     * Each pair maps a system property to the file name it points to under the server root.
     */
    private static final String[][] URLS = {
            {"opmod.url.market", "market.json"}, {"opmod.url.shardRates", "rates.json"}, {"opmod.url.items", "items.json"},
            {"opmod.url.easterEggs", "eggs.json"}, {"opmod.url.changelog", "changelog.json"}};

    @Override
    public void beforeAll(ExtensionContext context) throws Exception {
        // Once a first class has set the property, later classes in the same JVM reuse its dir and
        // server instead of starting another.
        if (System.getProperty("standin.gameDir") != null) return;
        Path dir = Files.createTempDirectory("opmod-test");
        Path www = Files.createDirectories(dir.resolve("www"));
        // Port 0 lets the system choose a free port, which is read back when the URLs are built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The path loses its leading slash, so a request for /rates.json reads www/rates.json.
            Path file = www.resolve(exchange.getRequestURI().getPath().substring(1));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            // A missing file and an empty file both give 404 with length -1, which means no body;
            // the zero-byte write that follows sends nothing.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // These properties are set here, before any test method boots the client, and the URLs
        // carry the port the server actually got.
        System.setProperty("standin.gameDir", dir.toString());
        for (String[] url : URLS) {
            System.setProperty(url[0], "http://localhost:" + server.getAddress().getPort() + "/" + url[1]);
        }
    }

    @Override
    public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
                                    ExtensionContext extension) throws Throwable {
        // Skipping keeps JUnit from running the method on its own copy of the class, so each test
        // body runs only once, in the game loader.
        invocation.skip();
        ClassLoader game = Launcher.bootForTests();
        // Passing true runs the static initializers of the game loader's copy before its
        // constructor is looked up.
        Class<?> type = Class.forName(context.getTargetClass().getName(), true, game);
        var constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        // The lookup passes no parameter types, so only test methods without parameters are found;
        // any other throws NoSuchMethodException.
        Method method = type.getDeclaredMethod(context.getExecutable().getName());
        method.setAccessible(true);
        try {
            method.invoke(constructor.newInstance());
        } catch (InvocationTargetException e) {
            // Unwrapping rethrows the test's own failure, such as an AssertionError, rather than
            // the reflection wrapper.
            throw e.getCause();
        }
    }
}
