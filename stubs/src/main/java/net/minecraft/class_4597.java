package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;

import standin.host.Host;

/** Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597). */
public interface class_4597 {

    class_4588 method_73477(class_1921 layer);

    /**
     * Stand-in for VertexConsumerProvider.Immediate: collects each layer's transformed vertices and,
     * when a layer is drawn, reports its quads as boxes in world coordinates (camera added back),
     * with the GL depth test state.
     */
    final class class_4598 implements class_4597 {

        private final class_243 camera;
        private final Map<class_1921, List<Vector3f>> buffers = new LinkedHashMap<>();
        private final List<String> drawn = new ArrayList<>();

        public class_4598(class_243 camera) {
            this.camera = camera;
        }

        @Override
        public class_4588 method_73477(class_1921 layer) {
            List<Vector3f> vertices = buffers.computeIfAbsent(layer, l -> new ArrayList<>());
            return new class_4588() {
                @Override
                public class_4588 method_22918(org.joml.Matrix4f matrix, float x, float y, float z) {
                    vertices.add(matrix.transformPosition(x, y, z, new Vector3f()));
                    return this;
                }

                @Override
                public class_4588 method_22915(float red, float green, float blue, float alpha) {
                    // The colour is dropped; Minecraft's consumer writes it into the vertex.
                    return this;
                }
            };
        }

        /**
         * Nothing is rendered: each 24 vertices become one reported box, and a remainder under 24
         * is dropped.
         */
        public void method_22994(class_1921 layer) {
            List<Vector3f> vertices = buffers.remove(layer);
            if (vertices == null || vertices.isEmpty()) return;
            StringBuilder sb = new StringBuilder(layer.name()).append(" depth=")
                    .append(GL11.glIsEnabled(GL11.GL_DEPTH_TEST) ? "on" : "off").append(':');
            for (int i = 0; i + 23 < vertices.size(); i += 24) {
                float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
                float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
                for (Vector3f v : vertices.subList(i, i + 24)) {
                    float[] w = {v.x + (float) camera.field_1352, v.y + (float) camera.field_1351, v.z + (float) camera.field_1350};
                    for (int a = 0; a < 3; a++) {
                        min[a] = Math.min(min[a], w[a]);
                        max[a] = Math.max(max[a], w[a]);
                    }
                }
                sb.append(String.format(Locale.ROOT, " box(%d,%d,%d..%d,%d,%d)", Math.round(min[0]), Math.round(min[1]),
                        Math.round(min[2]), Math.round(max[0]), Math.round(max[1]), Math.round(max[2])));
            }
            drawn.add(sb.toString());
        }

        /** Draws what is left and hands the frame's report to the host. */
        public void endFrame() {
            new ArrayList<>(buffers.keySet()).forEach(this::method_22994);
            Host.worldDrawn(drawn);
        }
    }
}
