// Stand-in for the Minecraft chunk type (class_8527) that ClientChunkManager hands out.
package net.minecraft;

public interface class_8527 {
}
