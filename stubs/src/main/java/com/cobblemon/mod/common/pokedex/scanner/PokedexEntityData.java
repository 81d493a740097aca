package com.cobblemon.mod.common.pokedex.scanner;

import com.cobblemon.mod.common.pokemon.Species;

/** Cobblemon stand-in: what a Pokedex scan sees. */
public record PokedexEntityData(Species getApparentSpecies) {}
