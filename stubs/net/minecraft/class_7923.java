// Stand-in for Minecraft's Registries (class_7923): the entity and block entity type registries.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1299> field_41177 = new class_2378<>();
    public static final class_2378<class_2591> field_41181 = new class_2378<>();
}
