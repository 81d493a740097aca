package net.minecraft.core;

/** Minecraft stand-in: horizontal directions. */
public enum Direction {
    /**
     * Lacks Minecraft's UP and DOWN.
     */
    NORTH(0, -1), SOUTH(0, 1), WEST(-1, 0), EAST(1, 0);

    final int stepX;
    final int stepZ;

    Direction(int stepX, int stepZ) {
        this.stepX = stepX;
        this.stepZ = stepZ;
    }
}
