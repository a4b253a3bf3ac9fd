// Stand-in for Brigadier (com.mojang:brigadier), which no registry here serves: typed input that the
// dispatcher refuses; the message says why.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
