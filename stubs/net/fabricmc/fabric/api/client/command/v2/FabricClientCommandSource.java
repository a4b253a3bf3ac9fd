// Stand-in for Fabric API, which no registry here serves: who runs a client command.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;

@FunctionalInterface
public interface FabricClientCommandSource {
    /** Shows the message as a chat line. */
    void sendFeedback(class_2561 message);
}
