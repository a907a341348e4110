/*
 * Registers the server command that prints the ten records with the most total time from
 * PerformanceProfiler. Each record shows its share of all recorded time and its average time per
 * completed tick. Only sources for which method_9259(2) is true can run it. When the profiler has
 * no non-zero record yet, a wait-and-retry hint is shown instead.
 */
package de.dallatix.whatsmylag;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;

public class WhatsThisServerLagCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("whatsthisserverlag")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> execute(context.getSource()))
        );
    }

    private static int execute(class_2168 source) {
        // Percentages arrive filled in by getTopPerformers, measured against the total of every
        // recorded object.
        List<PerformanceProfiler.PerformanceEntry> topPerformers = PerformanceProfiler.getTopPerformers(10);

        source.method_9226(() -> class_2561.method_43470("\u00a76\u00a7l\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac"), false);
        source.method_9226(() -> class_2561.method_43470("\u00a76\u00a7l  WhatsThisServerLag \u00a7r\u00a77- \u00a7cServer"), false);
        source.method_9226(() -> class_2561.method_43470("\u00a76\u00a7l\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac"), false);
        source.method_9226(() -> class_2561.method_43470(""), false);

        // Empty when nothing has finished a timed tick yet, or just after
        // PerformanceProfiler.reset.
        if (topPerformers.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("\u00a7eNo performance data available yet."), false);
            source.method_9226(() -> class_2561.method_43470("\u00a77Wait a few seconds and try again."), false);
        } else {
            source.method_9226(() -> class_2561.method_43470("\u00a7c\u00a7lTop 10 Server Performance:"), false);
            source.method_9226(() -> class_2561.method_43470(""), false);

            int rank = 1;
            for (PerformanceProfiler.PerformanceEntry entry : topPerformers) {
                // The message lambda needs an effectively final copy, because rank changes each
                // iteration.
                final int currentRank = rank;

                // Berechne durchschnittliche Zeit pro Tick
                long avgTimeNs = entry.tickCount > 0 ? entry.totalTime / entry.tickCount : 0;
                // Integer division truncates the average to whole nanoseconds, so 5,000,000 ns
                // over 4 ticks gives 1,250,000 ns, printed as 1.250 ms; a zero tick count yields 0
                // instead of a division error.
                double avgTimeMs = avgTimeNs / 1_000_000.0;

                source.method_9226(() -> class_2561.method_43470(String.format(
                        "\u00a77%d. \u00a76[%s] \u00a7b%s \u00a77at \u00a7f%s \u00a78| \u00a7e%.2f%% \u00a77(\u00a7f%.3fms\u00a77)",
                        currentRank, entry.modName, entry.type, formatPos(entry.position), entry.percentage, avgTimeMs
                )), false);

                rank++;
            }
        }

        source.method_9226(() -> class_2561.method_43470(""), false);
        source.method_9226(() -> class_2561.method_43470("\u00a78Server-side \u00a77| Use \u00a7f/whatsmylag \u00a77for client"), false);
        source.method_9226(() -> class_2561.method_43470("\u00a76\u00a7l\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac"), false);

        return 1;
    }

    private static String formatPos(class_2338 pos) {
        return pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260();
    }
}
