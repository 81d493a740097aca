package com.cobblemon.mod.common.api.pokemon.stats;

/** Cobblemon stand-in: the six permanent stats. */
public enum Stats implements Stat {
    HP, ATTACK, DEFENCE, SPECIAL_ATTACK, SPECIAL_DEFENCE, SPEED
}
