package com.cobblemon.mod.common.pokemon.evolution;

import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.evolution.variants.TradeEvolution;
import java.util.ArrayList;
import java.util.List;

/** Cobblemon stand-in: a Pokemon's pending evolutions; starting one evolves the Pokemon. */
public class EvolutionProxy {
    private final Controller controller;

    public EvolutionProxy(Pokemon pokemon) { this.controller = new Controller(pokemon); }

    public Controller server() { return controller; }

    public static class Controller {
        private final Pokemon pokemon;
        private final List<Evolution> pending = new ArrayList<>();

        Controller(Pokemon pokemon) { this.pokemon = pokemon; }

        public List<Evolution> getPending() { return pending; }

        public void start(Evolution evolution) {
            pending.remove(evolution);
            // Only a TradeEvolution changes the species here; any other evolution is just dropped
            // from pending, while Cobblemon evolves for any kind.
            if (evolution instanceof TradeEvolution trade) pokemon.setSpecies(trade.getResult());
        }
    }
}
