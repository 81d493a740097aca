package net.minecraft.world.level.block;

/** Minecraft stand-in: a kind of block; AIR collides with nothing. */
public class Block {
    public static final Block AIR = new Block();
}
