// Stand-in for Minecraft, which no registry here serves: the local player (ClientPlayerEntity). Its chat lines and
// sounds are printed to standard output.
package net.minecraft;

public class class_746 extends class_1657 {
    public class_746(class_1299<?> type, String name) {
        super(type, name);
    }

    /** sendMessage: overlay false is a chat line. */
    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[OVERLAY] " : "[CHAT] ") + message.getString());
    }

    /** playSound: played to the player. */
    @Override
    public void method_5783(class_3414 sound, float volume, float pitch) {
        System.out.println("[SOUND] " + sound + " volume " + volume + " pitch " + pitch);
    }
}
