package com.cobblemon.mod.common.pokemon.activestate;

/** Cobblemon stand-in: a Pokemon out in the world. */
public class PokemonState {}
