package net.minecraft;

/** Stand-in for Minecraft's EntityRenderDispatcher (intermediary class_898). */
public final class class_898 {

    private final class_897 renderer = new class_897();

    /**
     * Hands back the same renderer for every entity, while Minecraft picks one for each entity
     * type.
     */
    public class_897 method_3953(class_1297 entity) {
        return renderer;
    }
}
