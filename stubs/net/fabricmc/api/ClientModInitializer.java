// Stand-in for Fabric Loader, which no registry here serves: a "client" entrypoint of fabric.mod.json.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
