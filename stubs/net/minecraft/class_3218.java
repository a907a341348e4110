// Stand-in for Minecraft's ServerWorld (class_3218): its entities, ticked with the loaded mixins' injections.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class class_3218 {
    public final List<class_1297> entities = new ArrayList<>();
    /** What the loaded mixins inject into tickEntity, by their @At point ("HEAD", "RETURN"). */
    public final Map<String, List<Consumer<class_1297>>> tickEntityInjections = new HashMap<>();

    public void tickEntity(class_1297 entity) {
        tickEntityInjections.getOrDefault("HEAD", List.of()).forEach(handler -> handler.accept(entity));
        // a stand-in entity has nothing to do in its own tick
        tickEntityInjections.getOrDefault("RETURN", List.of()).forEach(handler -> handler.accept(entity));
    }
}
