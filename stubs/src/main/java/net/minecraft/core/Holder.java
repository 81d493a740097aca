package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Minecraft stand-in: a registry entry. */
public interface Holder<T> {
    record Reference<T>(ResourceKey<T> key) implements Holder<T> {}
}
