/*
 * Runs the client command that prints FPS, ping and counts of nearby entities and block entities,
 * then lists the ten closest objects. It does no timing: execute gathers entities from the client
 * world, skipping the player, and block entities from a square of chunks around the player. It
 * sorts each list by distance, then merges the lists and sorts again. The listed percentage is a
 * nearness weight of 1 / (distance + 1), not measured cost. Without a world or player, only FPS
 * and ping carry data and the list reports nothing found.
 */
package de.dallatix.whatsmylag;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1297;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_631;
import net.minecraft.class_640;
import net.minecraft.class_7923;
import net.minecraft.class_8527;

public class WhatsMyLagCommand {

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(
                ClientCommandManager.literal("whatsmylag")
                        .executes(context -> execute(context.getSource()))
        );
    }

    private static int execute(FabricClientCommandSource source) {
        class_310 client = class_310.method_1551();

        // FPS holen
        int fps = client.method_47599();

        // Ping holen
        int ping = -1;
        // Both are needed to look up the player's own list entry; when either is null the ping
        // stays -1.
        if (client.method_1562() != null && client.field_1724 != null) {
            class_640 entry = client.method_1562().method_2871(client.field_1724.method_5667());
            if (entry != null) {
                ping = entry.method_2959();
            }
        }

        // Alle Entities und BlockEntities sammeln
        List<EntityInfo> entityInfos = new ArrayList<>();
        List<BlockEntityInfo> blockEntityInfos = new ArrayList<>();

        // Without a world or player both lists stay empty, so the counts show 0 and the empty
        // message is printed.
        if (client.field_1687 != null && client.field_1724 != null) {
            class_243 playerPos = client.field_1724.method_19538();

            // Entities sammeln
            for (class_1297 e : client.field_1687.method_18112()) {
                // Skips the local player so it is not listed among its own nearby objects.
                if (e != client.field_1724) {
                    double distance = e.method_19538().method_1022(playerPos);
                    class_2960 id = class_7923.field_41177.method_10221(e.method_5864());
                    String modName = id != null ? getModNameFromIdentifier(id.method_12836()) : "Unknown";

                    entityInfos.add(new EntityInfo(
                            modName,
                            "Entity: " + e.method_5864().method_5897().getString(),
                            e.method_24515(),
                            distance
                    ));
                }
            }

            // BlockEntities sammeln - begrenzt auf die Sichtweite um die Spielerposition
            class_631 chunkManager = client.field_1687.method_2935();
            // The loop visits a square of (2 × viewDistance + 1)² chunk positions, so 12 gives 25
            // × 25 = 625, and corner chunks beyond the radius are included too.
            int viewDistance = client.field_1690.method_42503().method_41753();
            class_1923 playerChunkPos = client.field_1724.method_31476();

            // Nur Chunks in einem begrenzten Radius
            for (int x = -viewDistance; x <= viewDistance; x++) {
                for (int z = -viewDistance; z <= viewDistance; z++) {
                    class_8527 chunk = chunkManager.method_12246(playerChunkPos.field_9181 + x, playerChunkPos.field_9180 + z);
                    // instanceof skips any result that is not a class_2818, including null.
                    if (chunk instanceof class_2818 worldChunk) {
                        worldChunk.method_12214().forEach((pos, be) -> {
                            // Here the result of method_19770 is square-rooted, while entity
                            // distances use method_1022 as it is.
                            double distance = Math.sqrt(pos.method_19770(playerPos));
                            // Label comes from the Java class name with "BlockEntity" removed, so
                            // a class named FurnaceBlockEntity gives "Furnace", unlike the entity
                            // label, which uses the type's name text.
                            String type = be.getClass().getSimpleName().replace("BlockEntity", "");
                            class_2960 id = class_7923.field_41181.method_10221(be.method_11017());
                            String modName = id != null ? getModNameFromIdentifier(id.method_12836()) : "Unknown";

                            blockEntityInfos.add(new BlockEntityInfo(
                                    modName,
                                    "BlockEntity: " + type,
                                    pos,
                                    distance
                            ));
                        });
                    }
                }
            }

            // Sortieren nach Distanz
            entityInfos.sort(Comparator.comparingDouble(e -> e.distance));
            // Both lists must be sorted before the limit(10) calls below, so the workload uses the
            // ten nearest of each kind.
            blockEntityInfos.sort(Comparator.comparingDouble(be -> be.distance));
        }

        // Berechne totale Workload für Prozentanteile (basierend auf Entfernung)
        double totalWorkload = 0;
        // Each object weighs 1 / (distance + 1), so distance 0 gives 1.0 instead of a division by
        // zero, 1 m gives 0.5 and 3 m gives 0.25.
        totalWorkload += entityInfos.stream().limit(10).mapToDouble(e -> 1.0 / (e.distance + 1)).sum();
        // Up to 20 objects feed the total but only ten rows are printed, so the shown shares can
        // sum below 100; one entity at 0 m and one block entity at 1 m give a total of 1.5 and
        // rows of 66.7% and 33.3%.
        totalWorkload += blockEntityInfos.stream().limit(10).mapToDouble(e -> 1.0 / (e.distance + 1)).sum();

        // Kombiniere und sortiere nach Distanz
        List<PerformanceInfo> allInfos = new ArrayList<>();
        entityInfos.forEach(e -> allInfos.add(new PerformanceInfo(e.modName, e.type, e.pos, e.distance)));
        blockEntityInfos.forEach(e -> allInfos.add(new PerformanceInfo(e.modName, e.type, e.pos, e.distance)));
        // Re-sorts the merged list so entities and block entities interleave by distance.
        allInfos.sort(Comparator.comparingDouble(p -> p.distance));

        // Ausgabe
        source.sendFeedback(class_2561.method_43470("\u00a76\u00a7l\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac"));
        source.sendFeedback(class_2561.method_43470("\u00a76\u00a7l  WhatsMyLag \u00a7r\u00a77- \u00a7aClient"));
        source.sendFeedback(class_2561.method_43470("\u00a76\u00a7l\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac"));
        source.sendFeedback(class_2561.method_43470(""));

        source.sendFeedback(class_2561.method_43470("\u00a7e\u00a7lPerformance: \u00a7aFPS: " + fps + " \u00a77| \u00a7ePing: " + (ping >= 0 ? ping + "ms" : "N/A")));
        source.sendFeedback(class_2561.method_43470("\u00a77Entities: \u00a7f" + entityInfos.size() + " \u00a77| BlockEntities: \u00a7f" + blockEntityInfos.size()));
        source.sendFeedback(class_2561.method_43470(""));

        source.sendFeedback(class_2561.method_43470("\u00a7c\u00a7lTop 10 Nearby Objects:"));
        source.sendFeedback(class_2561.method_43470(""));

        int rank = 1;
        // Ranks start at 1 and cover at most the ten nearest merged objects.
        for (PerformanceInfo info : allInfos.stream().limit(10).toList()) {
            // Berechne Prozentanteil basierend auf Entfernung
            double percentage = totalWorkload > 0 ? (1.0 / (info.distance + 1)) / totalWorkload * 100 : 0;

            source.sendFeedback(class_2561.method_43470(String.format(
                    "\u00a77%d. \u00a76[%s] \u00a7b%s \u00a77at \u00a7f%s \u00a78| \u00a7a%.1fm \u00a77(\u00a7e%.1f%%\u00a77)",
                    rank, info.modName, info.type, formatPos(info.pos), info.distance, percentage
            )));
            rank++;
        }

        // The loop prints nothing for an empty list, so this line is then the only output between
        // the header and footer.
        if (allInfos.isEmpty()) {
            source.sendFeedback(class_2561.method_43470("\u00a77No objects found nearby"));
        }

        source.sendFeedback(class_2561.method_43470(""));
        source.sendFeedback(class_2561.method_43470("\u00a78Client-side \u00a77| Use \u00a7f/whatsthisserverlag \u00a77for server"));
        source.sendFeedback(class_2561.method_43470("\u00a76\u00a7l\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac"));

        // Brigadier takes this int as the command's result; every run returns 1.
        return 1;
    }

    private static String formatPos(class_2338 pos) {
        return pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260();
    }

    /**
     * Same mapping as PerformanceProfiler's: the two fixed namespaces get fixed names, and any
     * other has its first letter upper-cased.
     */
    private static String getModNameFromIdentifier(String namespace) {
        if (namespace.equals("minecraft")) return "Minecraft";
        if (namespace.equals("fabric")) return "Fabric";
        return namespace.substring(0, 1).toUpperCase() + namespace.substring(1);
    }

    private static class EntityInfo {
        String modName;
        String type;
        class_2338 pos;
        double distance;

        EntityInfo(String modName, String type, class_2338 pos, double distance) {
            this.modName = modName;
            this.type = type;
            this.pos = pos;
            this.distance = distance;
        }
    }

    private static class BlockEntityInfo {
        String modName;
        String type;
        class_2338 pos;
        double distance;

        BlockEntityInfo(String modName, String type, class_2338 pos, double distance) {
            this.modName = modName;
            this.type = type;
            this.pos = pos;
            this.distance = distance;
        }
    }

    /**
     * Common row type for the merged list; EntityInfo and BlockEntityInfo hold the same four
     * fields.
     */
    private static class PerformanceInfo {
        String modName;
        String type;
        class_2338 pos;
        double distance;

        PerformanceInfo(String modName, String type, class_2338 pos, double distance) {
            this.modName = modName;
            this.type = type;
            this.pos = pos;
            this.distance = distance;
        }
    }
}
