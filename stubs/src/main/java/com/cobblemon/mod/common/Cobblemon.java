package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.api.storage.player.PlayerDataManager;
import net.minecraft.server.MinecraftServer;

/** Cobblemon stand-in: the mod's entry object, holding storage, player data and the running server. */
public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();
    public MinecraftServer server;
    private final PokemonStoreManager storage = new PokemonStoreManager();
    private final PlayerDataManager playerDataManager = new PlayerDataManager();

    private Cobblemon() {}

    public PokemonStoreManager getStorage() { return storage; }

    public PlayerDataManager getPlayerDataManager() { return playerDataManager; }
}
