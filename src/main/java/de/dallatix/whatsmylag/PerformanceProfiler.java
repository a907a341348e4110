/*
 * Measures elapsed nanoseconds between paired start and end calls for single entities and block
 * entities, then ranks them by total time. A start call finds or creates a PerformanceData record
 * in one of two static concurrent maps and stamps the start time. The matching end call adds the
 * elapsed time and counts a tick. getTopPerformers copies the non-zero records into
 * PerformanceEntry snapshots, sorts and trims them and fills in percentages, and reset empties
 * both maps.
 */
package de.dallatix.whatsmylag;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class PerformanceProfiler {
    /**
     * Keyed by getEntityKey, so each entity instance gets its own record, not one record per
     * entity type.
     */
    private static final Map<String, PerformanceData> entityPerformance = new ConcurrentHashMap<>();
    /**
     * Keyed by the block entity's method_11016 value, so a different block entity with an equal
     * key adds its time to the existing record.
     */
    private static final Map<class_2338, PerformanceData> blockEntityPerformance = new ConcurrentHashMap<>();

    public static void startEntityTick(class_1297 entity) {
        String key = getEntityKey(entity);
        // Label, mod name and position are fixed when the record is first created and are never
        // updated, so the stored position is where the entity was first timed.
        PerformanceData data = entityPerformance.computeIfAbsent(key, k -> {
            class_2960 id = class_7923.field_41177.method_10221(entity.method_5864());
            String modName = id != null ? getModNameFromIdentifier(id.method_12836()) : "Unknown";
            return new PerformanceData(modName, "Entity: " + entity.method_5864().method_5897().getString(), entity.method_24515());
        });
        data.startTick();
    }

    public static void endEntityTick(class_1297 entity) {
        String key = getEntityKey(entity);
        // Uses get, not computeIfAbsent, so an end with no earlier start, for example right after
        // reset, creates nothing.
        PerformanceData data = entityPerformance.get(key);
        if (data != null) {
            data.endTick();
        }
    }

    public static void startBlockEntityTick(class_2586 blockEntity) {
        class_2338 pos = blockEntity.method_11016();
        PerformanceData data = blockEntityPerformance.computeIfAbsent(pos, k -> {
            class_2960 id = class_7923.field_41181.method_10221(blockEntity.method_11017());
            String modName = id != null ? getModNameFromIdentifier(id.method_12836()) : "Unknown";
            return new PerformanceData(modName, "BlockEntity: " + blockEntity.method_11017().toString(), pos);
        });
        data.startTick();
    }

    public static void endBlockEntityTick(class_2586 blockEntity) {
        PerformanceData data = blockEntityPerformance.get(blockEntity.method_11016());
        if (data != null) {
            data.endTick();
        }
    }

    /**
     * A negative limit makes Stream.limit throw IllegalArgumentException, and zero returns an
     * empty list; every call builds fresh entries.
     */
    public static List<PerformanceEntry> getTopPerformers(int limit) {
        List<PerformanceEntry> allEntries = new ArrayList<>();

        // Sammle die Entity- und BlockEntity-Performance-Daten
        entityPerformance.forEach((key, data) -> {
            if (data.getTotalTime() > 0) {
                allEntries.add(new PerformanceEntry(data));
            }
        });
        blockEntityPerformance.forEach((key, data) -> {
            if (data.getTotalTime() > 0) {
                allEntries.add(new PerformanceEntry(data));
            }
        });

        // Berechne Gesamtzeit
        long totalTime = allEntries.stream().mapToLong(e -> e.totalTime).sum();

        // Sortiere nach Zeit (höchste zuerst)
        allEntries.sort(Comparator.comparingLong((PerformanceEntry e) -> e.totalTime).reversed());

        // Nimm nur die Top N
        List<PerformanceEntry> result = allEntries.stream().limit(limit).toList();

        // Berechne Prozentanteile
        for (PerformanceEntry entry : result) {
            // The divisor sums every recorded object, not only the top N, so shown shares can
            // total less than 100: totals of 600, 300 and 100 ns with limit 2 give 60.0 and 30.0.
            entry.percentage = totalTime > 0 ? (entry.totalTime * 100.0 / totalTime) : 0;
        }

        return result;
    }

    public static void reset() {
        entityPerformance.clear();
        blockEntityPerformance.clear();
    }

    private static String getEntityKey(class_1297 entity) {
        // Type text, "@", then the method_5667 result, giving one key per entity instance.
        return entity.method_5864().toString() + "@" + entity.method_5667();
    }

    private static String getModName(String registryName) {
        if (registryName.contains(":")) {
            String modId = registryName.split(":")[0];
            if (modId.equals("minecraft")) return "Minecraft";
            if (modId.equals("fabric")) return "Fabric";
            return modId.substring(0, 1).toUpperCase() + modId.substring(1);
        }
        return "Unknown";
    }

    private static String getModNameFromIdentifier(String namespace) {
        if (namespace.equals("minecraft")) return "Minecraft";
        if (namespace.equals("fabric")) return "Fabric";
        // Upper-cases only the first character, so "create" becomes "Create" and the rest is kept
        // as is.
        return namespace.substring(0, 1).toUpperCase() + namespace.substring(1);
    }

    /**
     * Mutable timing state for one object; a startTime of 0 means no tick is open.
     */
    public static class PerformanceData {
        private final String modName;
        private final String type;
        private final class_2338 position;
        private long totalTime = 0;
        private long startTime = 0;
        private int tickCount = 0;

        public PerformanceData(String modName, String type, class_2338 position) {
            this.modName = modName;
            this.type = type;
            this.position = position;
        }

        public void startTick() {
            // A second start before an end overwrites the stamp, so only the later interval is
            // measured.
            startTime = System.nanoTime();
        }

        public void endTick() {
            // An end with no open start is ignored, and clearing startTime afterwards stops a
            // repeated end from counting the same interval twice.
            if (startTime > 0) {
                totalTime += System.nanoTime() - startTime;
                tickCount++;
                startTime = 0;
            }
        }

        public long getTotalTime() { return totalTime; }
        public String getModName() { return modName; }
        public String getType() { return type; }
        public class_2338 getPosition() { return position; }
        public int getTickCount() { return tickCount; }
    }

    /**
     * Snapshot of a PerformanceData at copy time; only percentage stays writable, for
     * getTopPerformers to fill in.
     */
    public static class PerformanceEntry {
        public final String modName;
        public final String type;
        public final class_2338 position;
        public final long totalTime;
        public final int tickCount;
        public double percentage;

        public PerformanceEntry(PerformanceData data) {
            this.modName = data.getModName();
            this.type = data.getType();
            this.position = data.getPosition();
            this.totalTime = data.getTotalTime();
            this.tickCount = data.getTickCount();
        }
    }
}
