// Stand-in for Minecraft's BlockEntityType (class_2591), made from its id.
package net.minecraft;

public class class_2591 {
    private final String id;

    public class_2591(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
