// Stand-in for Minecraft's ServerCommandSource (class_2168): the player's permission level and chat.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class class_2168 {
    private final int permissionLevel;
    private final Consumer<class_2561> chat;

    public class_2168(int permissionLevel, Consumer<class_2561> chat) {
        this.permissionLevel = permissionLevel;
        this.chat = chat;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // Ignores broadcastToOps; Minecraft would also tell other ops.
        chat.accept(feedback.get());
    }
}
