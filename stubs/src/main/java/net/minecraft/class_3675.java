package net.minecraft;

/** Stand-in for Minecraft's InputUtil (intermediary class_3675): key types and keys. */
public final class class_3675 {

    private class_3675() {}

    /** A key of a type by its GLFW code. */
    public static final class class_306 {
        private final int code;

        class_306(int code) {
            this.code = code;
        }

        public int method_1444() {
            return code;
        }
    }

    /** The type of a key: keyboard or mouse. */
    public enum class_307 {
        field_1668, field_1672;

        public class_306 method_1447(int code) {
            // Always a new key here; Minecraft reuses one cached key per code.
            return new class_306(code);
        }
    }
}
