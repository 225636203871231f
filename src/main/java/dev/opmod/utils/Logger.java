/*
 * Forwards the five level methods, with SLF4J placeholder arguments, to one shared logger named
 * "opmod". forClass hands out separate per-class loggers instead.
 */
package dev.opmod.utils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.LoggerFactory;

/**
 * Convenience logger facade based on SLF4J.
 * All methods delegate to a static root-scoped logger instance.
 */
@Environment(EnvType.CLIENT)
public final class Logger {

    private static final org.slf4j.Logger ROOT = LoggerFactory.getLogger("opmod");

    public static void trace(String message, Object... args) {
        ROOT.trace(message, args);
    }

    public static void debug(String message, Object... args) {
        ROOT.debug(message, args);
    }

    public static void info(String message, Object... args) {
        ROOT.info(message, args);
    }

    public static void warn(String message, Object... args) {
        ROOT.warn(message, args);
    }

    public static void error(String message, Object... args) {
        ROOT.error(message, args);
    }

    public static org.slf4j.Logger forClass(Class<?> type) {
        return LoggerFactory.getLogger(type);
    }

    // Prevent instantiation
    private Logger() {
        // Throwing here also blocks instantiation through reflection, not just direct calls.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
