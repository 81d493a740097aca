package com.cobblemon.mod.common.pokemon.activestate;

/** Cobblemon stand-in: a Pokemon kept in storage. */
public class InactivePokemonState extends PokemonState {}
