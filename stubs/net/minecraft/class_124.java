// Stand-in for Minecraft, which no registry here serves: the chat formattings (Formatting) that the mod uses.
package net.minecraft;

public enum class_124 {
    /** YELLOW */
    field_1054,
    /** GREEN */
    field_1060,
    /** RED */
    field_1061,
    /** GOLD */
    field_1065,
    /** BOLD */
    field_1067,
    /** WHITE */
    field_1068,
    /** AQUA */
    field_1075,
    /** GRAY */
    field_1080
}
