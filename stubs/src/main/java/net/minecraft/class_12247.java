package net.minecraft;

/** Stand-in for Minecraft's RenderSetup (intermediary class_12247): a pipeline and a buffer size. */
public record class_12247(class_10799 pipeline, int bufferSize) {

    public static class_12248 method_75927(class_10799 pipeline) {
        return new class_12248(pipeline);
    }

    /** Builder */
    public static final class class_12248 {
        private final class_10799 pipeline;
        private int bufferSize = 256;

        class_12248(class_10799 pipeline) {
            this.pipeline = pipeline;
        }

        public class_12248 method_75929(int size) {
            this.bufferSize = size;
            return this;
        }

        public class_12247 method_75938() {
            return new class_12247(pipeline, bufferSize);
        }
    }
}
