package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

/** Cobblemon stand-in: a player's party of six. */
public class PlayerPartyStore extends PokemonStore<PartyPosition> {
    private static final List<PartyPosition> POSITIONS = IntStream.range(0, 6).mapToObj(PartyPosition::new).toList();
    public PlayerPartyStore(UUID playerUUID) { super(playerUUID); }

    public UUID getPlayerUUID() { return getUuid(); }

    public Pokemon get(int slot) { return get(new PartyPosition(slot)); }

    @Override
    protected List<PartyPosition> positions() { return POSITIONS; }
}
