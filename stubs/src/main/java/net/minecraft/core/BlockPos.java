package net.minecraft.core;

/** Minecraft stand-in: a block position. */
public record BlockPos(int x, int y, int z) {
    public BlockPos relative(Direction direction) {
        return new BlockPos(x + direction.stepX, y, z + direction.stepZ);
    }
}
