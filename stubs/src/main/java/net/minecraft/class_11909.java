package net.minecraft;

/** Stand-in for Minecraft's Click (intermediary class_11909): position and mouse button. */
public record class_11909(double comp_4798, double comp_4799, int comp_4800) {

    public int method_74245() {
        return comp_4800;
    }
}
