package net.minecraft.tags;

/** Minecraft stand-in: a tag name. */
public record TagKey<T>(String name) {}
