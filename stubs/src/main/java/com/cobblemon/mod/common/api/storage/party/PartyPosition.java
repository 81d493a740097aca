package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.StorePosition;

/** Cobblemon stand-in: a party slot, 0 to 5. */
public record PartyPosition(int slot) implements StorePosition {}
