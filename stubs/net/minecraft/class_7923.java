// Stand-in for Minecraft, which no registry here serves: the game's registries (Registries), with a few vanilla
// entity types.
package net.minecraft;

import java.util.function.BiFunction;

public final class class_7923 {
    /** ENTITY_TYPE */
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>();

    static {
        entityType("player", class_1657::new);
        entityType("zombie", class_1308::new);
        entityType("creeper", class_1308::new);
        entityType("skeleton", class_1308::new);
        entityType("cow", class_1296::new);
        entityType("pig", class_1296::new);
        entityType("item", class_1297::new);
    }

    private class_7923() {
    }

    private static <T extends class_1297> void entityType(String path, BiFunction<class_1299<T>, String, T> factory) {
        field_41177.register(class_2960.method_12829("minecraft:" + path), new class_1299<>(factory));
    }
}
