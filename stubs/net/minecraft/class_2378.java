// Stand-in for Minecraft, which no registry here serves: a registry (Registry) of values by id.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    /** Called by the stand-in while the game's registries are filled. */
    public void register(class_2960 id, T value) {
        byId.put(id, value);
        ids.put(value, id);
    }

    /** Called by the stand-in client; null for an unknown id. */
    public T get(class_2960 id) {
        return byId.get(id);
    }

    /** getIds */
    public Set<class_2960> method_10235() {
        return byId.keySet();
    }

    /** containsId */
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    /** getId */
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }
}
