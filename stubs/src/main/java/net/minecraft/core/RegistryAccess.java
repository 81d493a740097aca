package net.minecraft.core;

/** Minecraft stand-in: the server's registries (none are read here). */
public final class RegistryAccess {}
