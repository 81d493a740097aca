package com.cobblemon.mod.common.api.events.pokedex.scanning;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokedex.scanner.PokedexEntityData;
import net.minecraft.server.level.ServerPlayer;

/** Cobblemon stand-in: a player scanned a Pokemon with the Pokedex. */
public record PokemonScannedEvent(ServerPlayer player, PokedexEntityData data, PokemonEntity entity) {}
