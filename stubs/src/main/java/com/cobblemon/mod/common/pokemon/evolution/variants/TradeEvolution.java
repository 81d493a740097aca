package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

/** Cobblemon stand-in: an optional evolution that a trade unlocks; evolving queues it as pending. */
public class TradeEvolution implements Evolution {
    private final Species result;

    public TradeEvolution(Species result) { this.result = result; }

    public Species getResult() { return result; }

    /**
     * Always true here; Cobblemon checks the evolution's requirements.
     */
    @Override
    public boolean test(Pokemon pokemon) { return true; }

    @Override
    public boolean evolve(Pokemon pokemon) {
        pokemon.getEvolutionProxy().server().getPending().add(this);
        return true;
    }

    @Override
    public boolean getOptional() { return true; }
}
