package standin.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for the Fabric loader's launch: reads every fabric.mod.json on the class path, starts
 * Mixin with the mods' mixin configs and loads the game (the stand-in client) and the mods through
 * a class loader that passes their bytes through the Mixin transformer. One boot per JVM.
 */
public final class Launcher {

    private static GameLoader loader;

    private Launcher() {}

    public static void main(String[] args) throws Throwable {
        run(boot(), "main");
    }

    /** Boots the game for a test: window, client and entrypoints, no loop. */
    public static synchronized ClassLoader bootForTests() throws Throwable {
        if (loader == null) run(boot(), "startForTests");
        return loader;
    }

    private static void run(ClassLoader game, String method) throws Throwable {
        Thread.currentThread().setContextClassLoader(game);
        Method m = Class.forName("standin.host.Host", true, game).getMethod(method);
        try {
            m.invoke(null);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static synchronized ClassLoader boot() throws Exception {
        if (loader != null) return loader;
        GameLoader game = new GameLoader(Launcher.class.getClassLoader());
        MixinService.loader = game;
        MixinBootstrap.init();
        Enumeration<URL> mods = game.getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (InputStreamReader in = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
                if (!mod.has("mixins")) continue;
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    // An object entry is read only for its config name. Fabric uses the entry's
                    // environment field to skip configs meant for the other side, but that field
                    // is ignored here, so every listed config is added on the client.
                    Mixins.addConfiguration(config.isJsonObject()
                            ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
                }
            }
        }
        MixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        game.transformer = MixinService.factory.createTransformer();
        loader = game;
        return game;
    }
}
