/*
 * Wires the feature hooks into Cobblemon: it installs the release-to-wild handlers, then cancels
 * fishing-bobber and Poké Snack spawns whenever the matching spawn-prevention flag in the config
 * is set.
 */
package com.dalratra.cobbleqol.feature;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;

public final class CobbleQOLFeatures {

    private CobbleQOLFeatures() {}

    public static void register() {
        ReleaseToWildFeature.register();
        // The config is read inside each handler on every event, so changing a flag takes effect
        // without registering again.
        CobblemonEvents.BOBBER_SPAWN_POKEMON_PRE.subscribe(event -> {
            if (CobbleQOLConfigManager.config().features.spawnPrevention.fishingRods) event.cancel();
        });
        CobblemonEvents.POKE_SNACK_SPAWN_POKEMON_PRE.subscribe(event -> {
            if (CobbleQOLConfigManager.config().features.spawnPrevention.pokeSnacks) event.cancel();
        });
    }
}
