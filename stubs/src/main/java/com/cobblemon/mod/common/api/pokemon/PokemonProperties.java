package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

/** Cobblemon stand-in: a Pokemon described as text, such as "pikachu level=10 shiny". */
public class PokemonProperties {
    private String species;
    private Integer level;
    private boolean shiny;

    /**
     * Unknown words throw here, while Cobblemon's parser skips words it does not recognise.
     */
    public static PokemonProperties parse(String text) {
        PokemonProperties properties = new PokemonProperties();
        for (String word : text.trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            String lower = word.toLowerCase();
            if (lower.startsWith("level=")) properties.level = Integer.parseInt(lower.substring(6));
            else if (lower.equals("shiny")) properties.shiny = true;
            else if (properties.species == null && !lower.contains("=")) properties.species = lower;
            else throw new IllegalArgumentException("Unknown property " + word);
        }
        return properties;
    }

    public String getSpecies() { return species; }

    public Pokemon create() {
        Species found = PokemonSpecies.getByName(species);
        if (found == null) throw new IllegalArgumentException("Unknown species " + species);
        if (level != null && (level < 1 || level > 100)) throw new IllegalArgumentException("Level out of range");
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(found);
        if (level != null) pokemon.setLevel(level);
        pokemon.setShiny(shiny);
        return pokemon;
    }
}
