// Stand-in for Minecraft, which no registry here serves: the game's sounds (SoundEvents) that the mod plays.
package net.minecraft;

public final class class_3417 {
    /** BLOCK_NOTE_BLOCK_PLING */
    public static final class_6880<class_3414> field_14622 =
            new class_6880<>(new class_3414(class_2960.method_12829("minecraft:block.note_block.pling")));

    private class_3417() {
    }
}
