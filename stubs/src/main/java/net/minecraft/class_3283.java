package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for Minecraft's ResourcePackManager (intermediary class_3283): the enabled packs by id. */
public final class class_3283 {

    private final List<class_3288> enabled = new ArrayList<>(List.of(new class_3288("vanilla")));

    /** No pack folders here: the known packs are the enabled ones. */
    public void method_14445() {}

    public Collection<class_3288> method_14444() {
        return List.copyOf(enabled);
    }

    /**
     * Every id is enabled; Minecraft skips ids of unknown packs.
     */
    public void method_14447(Collection<String> ids) {
        enabled.clear();
        ids.forEach(id -> enabled.add(new class_3288(id)));
    }
}
