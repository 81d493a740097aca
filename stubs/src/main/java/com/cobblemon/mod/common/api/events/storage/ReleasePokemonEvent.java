package com.cobblemon.mod.common.api.events.storage;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.server.level.ServerPlayer;

/** Cobblemon stand-in: a player releasing a Pokemon from a store; Pre may be cancelled, Post follows the release. */
public class ReleasePokemonEvent extends Cancelable {
    private final ServerPlayer player;
    private final Pokemon pokemon;
    private final PokemonStore<?> storage;

    public ReleasePokemonEvent(ServerPlayer player, Pokemon pokemon, PokemonStore<?> storage) {
        this.player = player;
        this.pokemon = pokemon;
        this.storage = storage;
    }

    public ServerPlayer getPlayer() { return player; }

    public Pokemon getPokemon() { return pokemon; }

    public PokemonStore<?> getStorage() { return storage; }

    public static class Pre extends ReleasePokemonEvent {
        public Pre(ServerPlayer player, Pokemon pokemon, PokemonStore<?> storage) { super(player, pokemon, storage); }
    }

    /**
     * Unlike Cobblemon, where only Pre is cancelable, Post inherits cancel() here, but release
     * never checks it.
     */
    public static class Post extends ReleasePokemonEvent {
        public Post(ServerPlayer player, Pokemon pokemon, PokemonStore<?> storage) { super(player, pokemon, storage); }
    }
}
