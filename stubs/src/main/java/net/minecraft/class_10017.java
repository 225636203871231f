package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's EntityRenderState (intermediary class_10017): what an entity is drawn from. */
public class class_10017 {

    /** light */
    public int field_61820;
    /** outline colour */
    public int field_61821;
    /** leash and name lines */
    public final List<Object> field_61823 = new ArrayList<>();
    public class_1799 headStack = class_1799.field_8037;
}
