// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the player list.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    public final Map<UUID, class_640> playerList = new HashMap<>();

    /** The player list entry, or null when there is none. */
    public class_640 method_2871(UUID player) {
        return playerList.get(player);
    }
}
