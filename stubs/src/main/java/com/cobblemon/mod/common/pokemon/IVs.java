package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import java.util.HashMap;
import java.util.Map;

/** Cobblemon stand-in: individual values, 0 to 31, with hyper-trained values on top. */
public class IVs {
    private final Map<Stat, Integer> values = new HashMap<>();
    private final Map<Stat, Integer> hyperTrained = new HashMap<>();

    public int getOrDefault(Stat stat) { return values.getOrDefault(stat, 0); }

    public void set(Stat stat, int value) { values.put(stat, value); }

    public int getEffectiveBattleIV(Stat stat) { return hyperTrained.getOrDefault(stat, getOrDefault(stat)); }

    public void setHyperTrainedIV(Stat stat, int value) { hyperTrained.put(stat, value); }
}
