package com.mojang.brigadier.context;

/** Stand-in for Brigadier's CommandContext: the source of one execution. */
public final class CommandContext<S> {

    /**
     * Holds the source only; Brigadier's context also carries parsed arguments.
     */
    private final S source;

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() { return source; }
}
