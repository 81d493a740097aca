package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** Minecraft stand-in: a tag of named numbers; a missing key reads 0. */
public class CompoundTag {
    private final Map<String, Number> values = new HashMap<>();

    public int getInt(String key) { return values.getOrDefault(key, 0).intValue(); }

    public void putInt(String key, int value) { values.put(key, value); }

    public long getLong(String key) { return values.getOrDefault(key, 0L).longValue(); }

    public void putLong(String key, long value) { values.put(key, value); }
}
