package net.minecraft;

/**
 * Stand-in for Minecraft's GenericContainerScreenHandler (intermediary class_1707): rows of nine
 * chest slots first, then the 36 slots of the player's inventory.
 */
public class class_1707 extends class_1703 {

    private final int rows;

    public class_1707(int rows) {
        this.rows = rows;
        for (int r = 0; r < rows; r++) for (int c = 0; c < 9; c++) field_7761.add(new class_1735(8 + c * 18, 18 + r * 18));
        int inv = rows * 18 + 31;
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) field_7761.add(new class_1735(8 + c * 18, inv + r * 18));
        for (int c = 0; c < 9; c++) field_7761.add(new class_1735(8 + c * 18, inv + 58));
    }

    public int method_17388() {
        return rows;
    }
}
