// Stand-in for Minecraft's Registry (class_2378): entries by their ids.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class class_2378<T> {
    private final Map<String, T> entries = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    /** The entry's id, or null when it is not registered. */
    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }

    /** Host: the entry registered under the id, made and registered the first time it is asked for. */
    public T getOrRegister(String id, Function<String, T> factory) {
        T entry = entries.computeIfAbsent(id, factory);
        ids.put(entry, new class_2960(id));
        return entry;
    }
}
