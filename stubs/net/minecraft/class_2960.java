// Stand-in for Minecraft's Identifier (class_2960): "namespace:path".
package net.minecraft;

public class class_2960 {
    private final String id;

    public class_2960(String id) {
        this.id = id;
    }

    public String method_12836() {
        // An id without ':' throws here; Minecraft assumes the namespace minecraft.
        return id.substring(0, id.indexOf(':'));
    }
}
