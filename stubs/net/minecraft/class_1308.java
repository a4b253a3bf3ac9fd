// Stand-in for Minecraft, which no registry here serves: a mob (MobEntity).
package net.minecraft;

public class class_1308 extends class_1297 {
    public class_1308(class_1299<?> type, String name) {
        super(type, name);
    }
}
