// Stand-in for Minecraft's BlockPos (class_2338): a block's x, y and z; equal positions are equal keys.
package net.minecraft;

public record class_2338(int method_10263, int method_10264, int method_10260) {
    public String method_23854() {
        return method_10263 + ", " + method_10264 + ", " + method_10260;
    }

    public double method_19770(class_243 pos) {
        double dx = method_10263 - pos.x(), dy = method_10264 - pos.y(), dz = method_10260 - pos.z();
        return dx * dx + dy * dy + dz * dz;
    }
}
