// Stand-in for Minecraft's MinecraftClient (class_310): the one client, its player, world, options, FPS and connection.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public class_1297 field_1724;
    public class_638 field_1687 = new class_638();
    public class_315 field_1690 = new class_315();
    public int fps;
    private final class_634 networkHandler = new class_634();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public int method_47599() {
        return fps;
    }

    public class_634 method_1562() {
        return networkHandler;
    }
}
