package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;

/** Cobblemon stand-in: every player's party and PC, online or not, kept in memory. */
public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();
    private final Map<UUID, PCStore> pcs = new HashMap<>();

    public PlayerPartyStore getParty(ServerPlayer player) { return getParty(player.getUUID(), null); }

    /**
     * Ignores registryAccess; an unknown player gets an empty party, where Cobblemon loads saved
     * data.
     */
    public PlayerPartyStore getParty(UUID playerId, RegistryAccess registryAccess) {
        return parties.computeIfAbsent(playerId, PlayerPartyStore::new);
    }

    public PCStore getPC(ServerPlayer player) { return pcs.computeIfAbsent(player.getUUID(), PCStore::new); }
}
