// Stand-in for Minecraft's CommandManager (class_2170): builds server command literals.
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class class_2170 {
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** Stand-in for RegistrationEnvironment: the host is single-player, an integrated server. */
    public enum class_5364 {
        /**
         * Minecraft also has ALL and DEDICATED.
         */
        INTEGRATED
    }
}
