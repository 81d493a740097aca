package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.pokedex.scanning.PokemonScannedEvent;
import com.cobblemon.mod.common.api.events.spawning.SpawnPokemonEvent;
import com.cobblemon.mod.common.api.events.storage.ReleasePokemonEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

/** Cobblemon stand-in: the events the mod subscribes to or emits. */
public final class CobblemonEvents {
    public static final EventObservable<SpawnPokemonEvent> BOBBER_SPAWN_POKEMON_PRE = new EventObservable<>();
    public static final EventObservable<SpawnPokemonEvent> POKE_SNACK_SPAWN_POKEMON_PRE = new EventObservable<>();
    public static final EventObservable<ReleasePokemonEvent.Pre> POKEMON_RELEASED_EVENT_PRE = new EventObservable<>();
    public static final EventObservable<ReleasePokemonEvent.Post> POKEMON_RELEASED_EVENT_POST = new EventObservable<>();
    public static final EventObservable<PokemonScannedEvent> POKEMON_SCANNED = new EventObservable<>();

    private CobblemonEvents() {}
}
