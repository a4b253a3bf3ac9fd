// Stand-in for Minecraft, which no registry here serves: a registered type of entity (EntityType), which knows
// what kind of entity it makes.
package net.minecraft;

import java.util.function.BiFunction;

public class class_1299<T extends class_1297> {
    private final BiFunction<class_1299<T>, String, T> factory;

    public class_1299(BiFunction<class_1299<T>, String, T> factory) {
        this.factory = factory;
    }

    /** Called by the stand-in client to spawn an entity of this type. */
    public T create(String name) {
        return factory.apply(this, name);
    }
}
