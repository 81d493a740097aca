package com.cobblemon.mod.common.api.storage.player;

import com.cobblemon.mod.common.api.pokedex.PokedexManager;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

/** Cobblemon stand-in: each player's Pokedex. */
public class PlayerDataManager {
    private final Map<UUID, PokedexManager> pokedex = new HashMap<>();

    public PokedexManager getPokedexData(ServerPlayer player) {
        return pokedex.computeIfAbsent(player.getUUID(), ignored -> new PokedexManager());
    }
}
