package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.api.storage.StorePosition;

/** Cobblemon stand-in: a box and slot in a PC. */
public record PCPosition(int box, int slot) implements StorePosition {}
