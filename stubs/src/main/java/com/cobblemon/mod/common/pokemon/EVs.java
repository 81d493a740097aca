package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import java.util.HashMap;
import java.util.Map;

/** Cobblemon stand-in: effort values, at most 252 a stat and 510 in all. */
public class EVs {
    private final Map<Stat, Integer> values = new HashMap<>();

    public int getOrDefault(Stat stat) { return values.getOrDefault(stat, 0); }

    /** Returns how much was really added. */
    public int add(Stat stat, int amount) {
        int total = values.values().stream().mapToInt(Integer::intValue).sum();
        int added = Math.max(0, Math.min(amount, Math.min(252 - getOrDefault(stat), 510 - total)));
        values.put(stat, getOrDefault(stat) + added);
        return added;
    }

    public boolean isEmpty() { return values.values().stream().allMatch(value -> value == 0); }

    public void clear() { values.clear(); }
}
