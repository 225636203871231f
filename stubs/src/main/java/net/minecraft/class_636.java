package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerInteractionManager (intermediary class_636). */
public class class_636 {

    /** Attacking a block: there is no world to break it in, so this only answers that it went ahead. */
    public boolean method_2910(class_2338 pos, class_2350 direction) {
        return true;
    }
}
