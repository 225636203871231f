package standin.launch;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Child-first class loader for the game and the mods: defines their classes itself, after passing
 * the bytes through the Mixin transformer. Libraries, the JDK and this launcher come from the
 * parent.
 */
final class GameLoader extends ClassLoader {

    private static final String[] PARENT_FIRST = {
            "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.asm.",
            "com.google.", "org.slf4j.", "org.lwjgl.", "org.joml.", "kotlin.", "org.jetbrains.annotations.",
            "org.jspecify.", "org.intellij.", "standin.launch.", "org.junit.", "org.opentest4j.", "org.apiguardian."
    };

    static {
        registerAsParallelCapable();
    }

    IMixinTransformer transformer;

    GameLoader(ClassLoader parent) {
        super("game", parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = classBytes(name);
                // Classes are defined from bytes already run through Mixin; until transformer is
                // set, they are defined as read.
                if (transformer != null) bytes = transformer.transformClassBytes(name, name, bytes);
                if (bytes == null) throw new ClassNotFoundException(name);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    byte[] classBytes(String name) {
        // Bytes come from the parent's resources, but the class is defined in this loader.
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
