package net.minecraft.resources;

/** Minecraft stand-in: a registry key. */
public record ResourceKey<T>(ResourceLocation location) {}
