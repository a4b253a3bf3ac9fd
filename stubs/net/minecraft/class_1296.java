// Stand-in for Minecraft, which no registry here serves: a passive entity (PassiveEntity: animals, villagers),
// a mob as in the game.
package net.minecraft;

public class class_1296 extends class_1308 {
    public class_1296(class_1299<?> type, String name) {
        super(type, name);
    }
}
