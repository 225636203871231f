package net.minecraft;

/** Stand-in for Minecraft's ResourcePackProfile (intermediary class_3288): a pack by its id. */
public record class_3288(String id) {

    public String method_14463() {
        return id;
    }
}
