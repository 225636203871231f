package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Brigadier's CommandDispatcher: top-level literal commands. */
public final class CommandDispatcher<S> {

    private final Map<String, Command<S>> commands = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        commands.put(command.getLiteral(), command.getCommand());
    }

    public boolean has(String name) {
        return commands.containsKey(name);
    }

    /** Runs the command named by the first word of the input (without '/'). */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Only the first word picks the command and the rest is ignored, unlike Brigadier, which
        // parses arguments and child nodes.
        String name = input.split(" ", 2)[0];
        Command<S> command = commands.get(name);
        if (command == null) throw new CommandSyntaxException("Unknown command: " + name);
        return command.run(new CommandContext<>(source));
    }
}
