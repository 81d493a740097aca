package com.cobblemon.mod.common.api.pokedex;

/** Cobblemon stand-in: what a scan adds to the Pokedex. */
public enum PokedexLearnedInformation {
    NONE, SPECIES, CAUGHT
}
