/*
 * Lets a player add a nearby Pokémon to their Pokédex by right-clicking it while holding a Pokédex
 * in the main hand. tryRegister checks the config, the held item, the range and a per-player
 * cooldown kept in a shared map keyed by player UUID. It then records the Pokémon as caught if the
 * player owns it, or as encountered otherwise. Finally it emits the scanned event and sends the
 * client a confirmation. clearPlayer and clearAll drop cooldown entries, so a cleared player can
 * use the feature again at once.
 */
package com.dalratra.cobbleqol.feature;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokedex.scanning.PokemonScannedEvent;
import com.cobblemon.mod.common.api.pokedex.PokedexLearnedInformation;
import com.cobblemon.mod.common.api.pokedex.PokedexManager;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.PokedexItem;
import com.cobblemon.mod.common.net.messages.client.pokedex.ServerConfirmedRegisterPacket;
import com.cobblemon.mod.common.pokedex.scanner.PokedexEntityData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class DexClickFeature {
    private static final Map<UUID, Long> LAST_USE_TICK = new ConcurrentHashMap<>();
    private static volatile Method catchMethod;

    private DexClickFeature() {}

    public static boolean tryRegister(ServerPlayer player, PokemonEntity entity) {
        if (!CobbleQOLConfigManager.config().features.pokedexRightClick.enabled ||
                !(player.getMainHandItem().getItem() instanceof PokedexItem)) return false;
        // Negative ranges clamp to zero, and the check compares squared distances to avoid a
        // square root: a range of 8 allows distanceToSqr up to 64.
        double range = Math.max(0D, CobbleQOLConfigManager.config().features.pokedexRightClick.range);
        if (player.distanceToSqr(entity) > range * range) return false;
        long now = player.serverLevel().getGameTime();
        long cooldown = Math.max(0, CobbleQOLConfigManager.config().features.pokedexRightClick.cooldownTicks);
        Long last = LAST_USE_TICK.get(player.getUUID());
        // The cooldown counts game ticks. With a cooldown of 20 and a last use at tick 100, clicks
        // are refused through tick 119 and allowed at tick 120. A cooldown of 0 never blocks.
        if (last != null && now - last < cooldown) return false;

        try {
            PokedexEntityData data = entity.resolvePokemonScan();
            if (data == null) return false;
            PokedexManager pokedex = Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(player);
            // New information is computed before the Pokédex is updated, so the packet reports
            // what this click added.
            PokedexLearnedInformation newInfo = pokedex.getNewInformation(data);
            var pokemon = entity.getPokemon();
            if (pokemon.belongsTo(player)) catchPokemon(pokedex, pokemon);
            else pokedex.encounter(data);
            CobblemonEvents.POKEMON_SCANNED.emit(new PokemonScannedEvent(player, data, entity));
            new ServerConfirmedRegisterPacket(data.getApparentSpecies().getResourceIdentifier(), newInfo).sendToPlayer(player);
            // The tick is stored only after a successful registration, so refused or failed
            // attempts don't start the cooldown.
            LAST_USE_TICK.put(player.getUUID(), now);
            return true;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    public static void clearPlayer(UUID playerId) { LAST_USE_TICK.remove(playerId); }
    public static void clearAll() { LAST_USE_TICK.clear(); }

    // "catch" is a reserved word in Java, so the method is looked up and invoked reflectively.
    private static void catchPokemon(PokedexManager pokedex, Pokemon pokemon) throws ReflectiveOperationException {
        // The Method is cached in a volatile field. Concurrent first calls may each look it up,
        // and they store the same method.
        Method method = catchMethod;
        if (method == null) {
            method = PokedexManager.class.getMethod("catch", Pokemon.class);
            catchMethod = method;
        }
        method.invoke(pokedex, pokemon);
    }
}
