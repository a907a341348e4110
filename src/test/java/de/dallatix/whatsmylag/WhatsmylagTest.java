/*
 * Drives the mod as a player would: all tests but one feed typed lines to GameHost.main as
 * standard input and check what it prints for /whatsthisserverlag, /whatsmylag or a datagen run.
 * run resets PerformanceProfiler, swaps System.in and System.out for the call and restores them
 * afterwards, so each run starts from a reset profiler. The remaining test calls
 * PerformanceProfiler directly, without the host.
 */
package de.dallatix.whatsmylag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameHost;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import org.junit.jupiter.api.Test;

/** Runs the mod through the stand-in host with typed lines, as a player would. */
class WhatsmylagTest {
    /**
     * Captures the mod, the entity name, the position and the share of one ranked line; the ms
     * figure must be present but is not captured. For "1. [Create] Entity: Contraption at 10, 64,
     * -2 | 40.0% (0.20ms)" the groups are Create, Contraption, "10, 64, -2" and 40.0.
     */
    private static final Pattern SERVER_LINE = Pattern.compile("\\d+\\. \\[(\\w+)] Entity: ([\\w ]+) at (.+) \\| ([\\d.]+)% \\([\\d.]+ms\\)");

    private static String run(String input, String... args) throws Exception {
        PerformanceProfiler.reset();
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            GameHost.main(args);
        } finally {
            // Restored in finally, so a main that throws still leaves later tests the real
            // streams.
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** The shares of each /whatsthisserverlag report's ranked lines, one list a report. */
    private static List<List<Double>> shares(String output) {
        List<List<Double>> reports = new ArrayList<>();
        // Piece 0 is the text before the first report, and subList drops it: two reports give two
        // lists, and output with no report gives an empty list.
        for (String report : output.split("Top 10 Server Performance:")) {
            List<Double> shares = new ArrayList<>();
            Matcher line = SERVER_LINE.matcher(report);
            while (line.find()) {
                shares.add(Double.parseDouble(line.group(4)));
            }
            reports.add(shares);
        }
        return reports.subList(1, reports.size());
    }

    @Test
    void serverLagRanksTheTickedEntitiesOfEachMod() throws Exception {
        // Ticking runs the tickEntity injections that time each entity; 10.5 is expected back as
        // 10, the block the contraption is in.
        String output = run("op 2\nentity minecraft:zombie 3 64 4\nentity create:contraption 10.5 64 -2\ntick 20\n/whatsthisserverlag\n");
        assertTrue(output.contains("Top 10 Server Performance:"), output);
        List<String> found = new ArrayList<>();
        for (Matcher line = SERVER_LINE.matcher(output); line.find(); ) {
            found.add(line.group(1) + "/" + line.group(2) + "/" + line.group(3));
        }
        assertEquals(2, found.size(), output);
        assertTrue(found.containsAll(List.of("Minecraft/Zombie/3, 64, 4", "Create/Contraption/10, 64, -2")), output);
    }

    @Test
    void serverLagNeedsOpLevelTwoAndTicksAndListsTheTopTenByTime() throws Exception {
        // At op level 1 the command is refused with the dispatcher's message, which must be
        // printed first; at level 2 before any tick there is no data yet.
        StringBuilder input = new StringBuilder("op 1\n/whatsthisserverlag\nop 2\n/whatsthisserverlag\n");
        for (int i = 0; i < 12; i++) {
            // Pigs stand at x 0 to 11; after the third (i == 2) a first report ranks three pigs,
            // and the last report, after all twelve, must be cut to ten.
            input.append("entity minecraft:pig ").append(i).append(" 64 0\n").append(i == 2 ? "tick 5\n/whatsthisserverlag\n" : "");
        }
        String output = run(input + "tick 5\n/whatsthisserverlag\n");

        assertTrue(output.startsWith("Unknown or incomplete command"), output);
        // With limit -1 trailing empty pieces are kept, so the piece count minus one is how often
        // the message appears: once.
        assertEquals(1, output.split("No performance data available yet.", -1).length - 1, output);
        List<List<Double>> reports = shares(output);
        assertEquals(3, reports.get(0).size(), output);
        assertEquals(100.0, reports.get(0).stream().mapToDouble(Double::doubleValue).sum(), 0.05, output);
        List<Double> topTen = reports.get(1);
        assertEquals(10, topTen.size(), output);
        for (int i = 1; i < topTen.size(); i++) {
            assertTrue(topTen.get(i - 1) >= topTen.get(i), output);
        }
    }

    @Test
    void serverLagKeepsAMovingEntitysTimeAndCountsBlockEntities() {
        PerformanceProfiler.reset();
        class_1297 zombie = new class_1297(new class_1299("minecraft:zombie"), new class_243(3, 64, 4));
        PerformanceProfiler.startEntityTick(zombie);
        // The zombie moves during its tick, yet its time must still be counted as one entry.
        zombie.pos = new class_243(4, 64, 4);
        PerformanceProfiler.endEntityTick(zombie);
        class_2586 chest = new class_2586(new class_2591("minecraft:chest"), new class_2338(2, 64, 2));
        PerformanceProfiler.startBlockEntityTick(chest);
        PerformanceProfiler.endBlockEntityTick(chest);
        List<PerformanceProfiler.PerformanceEntry> top = PerformanceProfiler.getTopPerformers(10);
        assertEquals(2, top.size());
        assertEquals(100.0, top.get(0).percentage + top.get(1).percentage, 0.001);
    }

    @Test
    void myLagShowsFpsPingCountsAndTheNearestObjectsFirst() throws Exception {
        // The player is at 0, 64, 0, so the zombie is sqrt(3² + 4²) = 5 blocks away, the
        // contraption 10, and the chest is next to the player; the expected order is chest,
        // zombie, contraption.
        String output = run("player 0 64 0\nfps 60\nping 25\nentity create:contraption 10 64 0\n"
                + "entity minecraft:zombie 3 64 4\nblockentity minecraft:chest 1 64 0\n/whatsmylag\n");
        assertTrue(output.contains("Performance: FPS: 60 | Ping: 25ms"), output);
        assertTrue(output.contains("Entities: 2 | BlockEntities: 1"), output);
        int chest = output.indexOf("1. [Minecraft] BlockEntity: ");
        int zombie = output.indexOf("2. [Minecraft] Entity: Zombie at 3, 64, 4 | 5.0m");
        int contraption = output.indexOf("3. [Create] Entity: Contraption at 10, 64, 0 | 10.0m");
        assertTrue(chest >= 0 && chest < zombie && zombie < contraption, output);
    }

    @Test
    void myLagLeavesOutThePlayerAndFarBlockEntities() throws Exception {
        String output = run("/whatsmylag\nblockentity minecraft:chest 200 64 0\nblockentity minecraft:chest 208 64 0\n/whatsmylag\n");
        assertTrue(output.contains("Ping: N/A"), output);
        // The player is in the client world but is never counted, so the first report shows 0 and
        // 0.
        assertTrue(output.contains("Entities: 0 | BlockEntities: 0"), output);
        assertTrue(output.contains("No objects found nearby"), output);
        // The chests lie in chunks 200 >> 4 = 12 and 208 >> 4 = 13; only the one in chunk 12 is
        // expected to be counted and listed.
        assertTrue(output.contains("Entities: 0 | BlockEntities: 1"), output);
        assertFalse(output.contains("at 208, 64, 0"), output);
    }

    @Test
    void dataGenerationCreatesTheModsPack() throws Exception {
        // The datagen argument runs only the fabric-datagen entrypoints; exactly one pack is
        // expected.
        assertTrue(run("", "datagen").contains("Data generation: 1 pack(s)"));
    }
}
