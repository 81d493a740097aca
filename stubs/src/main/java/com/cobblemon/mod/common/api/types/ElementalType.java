package com.cobblemon.mod.common.api.types;

/** Cobblemon stand-in: a Pokemon type. */
public record ElementalType(String name) {}
