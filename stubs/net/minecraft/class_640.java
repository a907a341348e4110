// Stand-in for Minecraft's PlayerListEntry (class_640): its latency in ms.
package net.minecraft;

public record class_640(int method_2959) {
}
