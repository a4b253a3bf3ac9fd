// Stand-in for Minecraft, which no registry here serves: a chat text (Text).
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message {
    /** literal */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }
}
