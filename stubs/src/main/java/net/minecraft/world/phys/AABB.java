package net.minecraft.world.phys;

/** Minecraft stand-in: a bounding box. */
public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {}
