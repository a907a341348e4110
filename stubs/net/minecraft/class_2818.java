// Stand-in for Minecraft's WorldChunk (class_2818): its block entities by position.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2818 implements class_8527 {
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    public Map<class_2338, class_2586> method_12214() {
        return blockEntities;
    }
}
