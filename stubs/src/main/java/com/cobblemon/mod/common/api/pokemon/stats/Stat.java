package com.cobblemon.mod.common.api.pokemon.stats;

/** Cobblemon stand-in: a Pokemon stat. */
public interface Stat {}
