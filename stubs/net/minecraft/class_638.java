// Stand-in for Minecraft, which no registry here serves: the client's world (ClientWorld), holding the loaded entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 {
    private final List<class_1297> entities = new ArrayList<>();

    /** Every loaded entity, the local player too (getEntities). */
    public Iterable<class_1297> method_18112() {
        return entities;
    }

    /** Called by the stand-in client as an entity loads. */
    public void add(class_1297 entity) {
        entities.add(entity);
    }

    /** Called by the stand-in client as an entity unloads. */
    public void remove(class_1297 entity) {
        entities.remove(entity);
    }
}
