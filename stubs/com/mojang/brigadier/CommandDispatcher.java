// Stand-in for Brigadier's CommandDispatcher: registered literal commands, run from a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> literals = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        literals.put(command.literal, command);
    }

    /** Runs the command typed (without its slash) for the source; unknown or refused ones throw. */
    public int execute(String input, S source) {
        // Exact literals only; Brigadier parses arguments and throws CommandSyntaxException.
        LiteralArgumentBuilder<S> command = literals.get(input.trim());
        if (command == null || command.command == null || !command.requirement.test(source)) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return command.command.run(new CommandContext<>(source));
    }
}
