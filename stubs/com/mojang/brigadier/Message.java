// Stand-in for Brigadier (com.mojang:brigadier), which no registry here serves: a message shown to the player.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
