// Stand-in for Minecraft, which no registry here serves: an entity (Entity), with a type, a name and a position.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid = UUID.randomUUID();
    private final class_1299<?> type;
    private final class_2561 name;
    private double x;
    private double y;
    private double z;

    public class_1297(class_1299<?> type, String name) {
        this.type = type;
        this.name = class_2561.method_43470(name);
    }

    /** Called by the stand-in client to place the entity. */
    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** getName */
    public class_2561 method_5477() {
        return name;
    }

    /** getType */
    public class_1299<?> method_5864() {
        return type;
    }

    /** distanceTo: the straight-line distance between the two positions. */
    public float method_5739(class_1297 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** playSound: an entity other than the local player plays nothing to this client here. */
    public void method_5783(class_3414 sound, float volume, float pitch) {
    }
}
