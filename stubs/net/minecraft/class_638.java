// Stand-in for Minecraft's ClientWorld (class_638): its entities and loaded chunks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 {
    public final List<class_1297> entities = new ArrayList<>();
    private final class_631 chunkManager = new class_631();

    public Iterable<class_1297> method_18112() {
        return entities;
    }

    public class_631 method_2935() {
        return chunkManager;
    }
}
