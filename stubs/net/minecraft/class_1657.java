// Stand-in for Minecraft, which no registry here serves: a player (PlayerEntity).
package net.minecraft;

public class class_1657 extends class_1297 {
    public class_1657(class_1299<?> type, String name) {
        super(type, name);
    }

    /** sendMessage: another player's messages are not shown to this client. */
    public void method_7353(class_2561 message, boolean overlay) {
    }
}
