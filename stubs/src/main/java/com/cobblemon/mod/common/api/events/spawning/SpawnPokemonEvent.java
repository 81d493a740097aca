package com.cobblemon.mod.common.api.events.spawning;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.pokemon.Pokemon;

/** Cobblemon stand-in: a Pokemon about to spawn from a bobber or a poke snack; cancelling stops it. */
public class SpawnPokemonEvent extends Cancelable {
    private final Pokemon pokemon;

    public SpawnPokemonEvent(Pokemon pokemon) { this.pokemon = pokemon; }

    public Pokemon getPokemon() { return pokemon; }
}
