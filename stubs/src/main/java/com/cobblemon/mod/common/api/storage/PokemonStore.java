package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.storage.ReleasePokemonEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

/** Cobblemon stand-in: slots of Pokemon; storing a Pokemon sets its coordinates, taking it out clears them. */
public abstract class PokemonStore<T extends StorePosition> implements Iterable<Pokemon> {
    private final Map<T, Pokemon> slots = new HashMap<>();
    private final UUID uuid;

    protected PokemonStore(UUID uuid) { this.uuid = uuid; }

    /** The owning player's id. */
    public UUID getUuid() { return uuid; }

    protected abstract List<T> positions();

    public Pokemon get(T position) { return slots.get(position); }

    public void set(T position, Pokemon pokemon) {
        slots.put(position, pokemon);
        pokemon.getStoreCoordinates().set(new StoreCoordinates<>(this, position));
    }

    public boolean add(Pokemon pokemon) {
        for (T position : positions()) {
            if (get(position) == null) {
                set(position, pokemon);
                return true;
            }
        }
        return false;
    }

    public Pokemon remove(T position) {
        Pokemon pokemon = slots.remove(position);
        if (pokemon != null) pokemon.getStoreCoordinates().set(null);
        return pokemon;
    }

    /** What the PC screen's release button does: the pre event may cancel, the post event follows. */
    public boolean release(ServerPlayer player, T position) {
        Pokemon pokemon = get(position);
        if (pokemon == null) return false;
        ReleasePokemonEvent.Pre pre = new ReleasePokemonEvent.Pre(player, pokemon, this);
        CobblemonEvents.POKEMON_RELEASED_EVENT_PRE.emit(pre);
        if (pre.isCanceled()) return false;
        remove(position);
        CobblemonEvents.POKEMON_RELEASED_EVENT_POST.emit(new ReleasePokemonEvent.Post(player, pokemon, this));
        return true;
    }

    @Override
    public Iterator<Pokemon> iterator() { return positions().stream().map(this::get).filter(Objects::nonNull).iterator(); }
}
