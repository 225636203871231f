package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's ContainerComponent (intermediary class_9288): stacks by slot. */
public record class_9288(List<class_1799> stacks) {

    /** The non-empty stacks in slot order. */
    public Iterable<class_1799> method_59714() {
        return stacks.stream().filter(s -> !s.method_7960()).toList();
    }
}
