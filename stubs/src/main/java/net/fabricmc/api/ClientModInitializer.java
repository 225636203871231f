package net.fabricmc.api;

/** Stand-in for the Fabric loader's "client" entrypoint type. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
