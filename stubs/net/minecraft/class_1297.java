// Stand-in for Minecraft's Entity (class_1297): a type at a position; its tick does nothing.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final class_1299 type;
    private final UUID uuid = UUID.randomUUID();
    public class_243 pos;

    public class_1297(class_1299 type, class_243 pos) {
        this.type = type;
        this.pos = pos;
    }

    public class_1299 method_5864() {
        return type;
    }

    public class_243 method_19538() {
        return pos;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(pos.x()), (int) Math.floor(pos.y()), (int) Math.floor(pos.z()));
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1923 method_31476() {
        class_2338 block = method_24515();
        return new class_1923(block.method_10263() >> 4, block.method_10260() >> 4);
    }
}
