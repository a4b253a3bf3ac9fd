// Stand-in for Minecraft, which no registry here serves: access to the registries for commands
// (CommandRegistryAccess), only handed to the command registration callback.
package net.minecraft;

public final class class_7157 {
}
