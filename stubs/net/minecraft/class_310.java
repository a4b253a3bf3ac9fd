// Stand-in for Minecraft, which no registry here serves: the game client (MinecraftClient). Both fields are
// null outside a world.
package net.minecraft;

public class class_310 {
    /** The world (ClientWorld). */
    public class_638 field_1687;
    /** The local player (ClientPlayerEntity). */
    public class_746 field_1724;
}
