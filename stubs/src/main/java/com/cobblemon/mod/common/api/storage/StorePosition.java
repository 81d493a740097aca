package com.cobblemon.mod.common.api.storage;

/** Cobblemon stand-in: a place in a Pokemon store. */
public interface StorePosition {}
