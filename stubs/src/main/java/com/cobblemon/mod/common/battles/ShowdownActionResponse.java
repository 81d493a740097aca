package com.cobblemon.mod.common.battles;

/** Cobblemon stand-in: a choice an actor has made for the next turn. */
public abstract class ShowdownActionResponse {}
