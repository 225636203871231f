package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/** Stand-in for Minecraft's LivingEntity (intermediary class_1309): head and body yaw, equipment. */
public abstract class class_1309 extends class_1297 {

    public float field_6241;
    public float field_6283;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    protected class_1309(class_1937 world) {
        super(world);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 equipped(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }
}
