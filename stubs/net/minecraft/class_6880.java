// Stand-in for Minecraft, which no registry here serves: an entry of a registry (RegistryEntry).
package net.minecraft;

/** comp_349 is value(). */
public record class_6880<T>(T comp_349) {
}
