package com.cobblemon.mod.common.battles;

/** Cobblemon stand-in: the choice to forfeit. */
public class ForfeitActionResponse extends ShowdownActionResponse {}
