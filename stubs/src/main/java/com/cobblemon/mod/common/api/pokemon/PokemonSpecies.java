package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.evolution.variants.TradeEvolution;
import java.util.List;
import java.util.Map;

/** Cobblemon stand-in: a few species; Mr. Mime has no entry in the stand-in language table. */
public final class PokemonSpecies {
    private static final Species ALAKAZAM = new Species("alakazam", List.of(ElementalTypes.PSYCHIC), null);
    /**
     * Only these seven species exist here, so getByName gives null for any other name; Cobblemon
     * loads every species from data.
     */
    private static final Map<String, Species> SPECIES = Map.of(
            "pikachu", new Species("pikachu", List.of(ElementalTypes.ELECTRIC), null),
            "pidgey", new Species("pidgey", List.of(ElementalTypes.NORMAL, ElementalTypes.FLYING), null),
            "charizard", new Species("charizard", List.of(ElementalTypes.FIRE, ElementalTypes.FLYING), null),
            "kadabra", new Species("kadabra", List.of(ElementalTypes.PSYCHIC), new TradeEvolution(ALAKAZAM)),
            "alakazam", ALAKAZAM,
            "magikarp", new Species("magikarp", List.of(ElementalTypes.WATER), null),
            "mr_mime", new Species("mr_mime", List.of(ElementalTypes.PSYCHIC, ElementalTypes.FAIRY), null));

    private PokemonSpecies() {}

    public static Species getByName(String name) { return SPECIES.get(name.toLowerCase()); }
}
