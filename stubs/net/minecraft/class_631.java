// Stand-in for Minecraft's ClientChunkManager (class_631): the loaded chunks by chunk x and z.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_631 {
    private final Map<List<Integer>, class_2818> chunks = new HashMap<>();

    /** The loaded chunk at chunk x, z, or null. */
    public class_8527 method_12246(int x, int z) {
        return chunks.get(List.of(x, z));
    }

    /** Host: the chunk at chunk x, z, loaded empty first when it is not. */
    public class_2818 load(int x, int z) {
        return chunks.computeIfAbsent(List.of(x, z), key -> new class_2818());
    }
}
