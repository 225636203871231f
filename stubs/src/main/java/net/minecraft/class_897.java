package net.minecraft;

/** Stand-in for Minecraft's EntityRenderer (intermediary class_897). */
public class class_897 {

    /**
     * Only the head stack is filled here, unlike Minecraft's full render state.
     */
    public class_10017 method_62425(class_1297 entity, float tickDelta) {
        class_10017 state = new class_10017();
        if (entity instanceof class_1309 living) state.headStack = living.equipped(class_1304.field_6169);
        return state;
    }
}
