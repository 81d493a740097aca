package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.pokemon.Pokemon;

/** Cobblemon stand-in: a way a Pokemon can evolve. */
public interface Evolution {
    boolean test(Pokemon pokemon);

    boolean evolve(Pokemon pokemon);

    boolean getOptional();
}
