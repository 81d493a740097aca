/*
 * Lets a MoveSet store and return its Pokemon, which MoveSetMixin implements.
 */
package com.dalratra.cobbleqol.util;

import com.cobblemon.mod.common.pokemon.Pokemon;

public interface TrackedMoveSet {
    void cobbleqol$setPokemon(Pokemon pokemon);
    Pokemon cobbleqol$getPokemon();
}
