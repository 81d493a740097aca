package net.minecraft.world.level.block.state.properties;

/** Minecraft stand-in: a block state property. */
public record Property<T>(String name) {}
