package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokedex.scanner.PokedexEntityData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Cobblemon stand-in: a Pokemon out in the world. */
public class PokemonEntity extends LivingEntity {
    private final Pokemon pokemon;

    public PokemonEntity(Level level, Pokemon pokemon) {
        super(level);
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() { return pokemon; }

    public PokedexEntityData resolvePokemonScan() { return new PokedexEntityData(pokemon.getSpecies()); }
}
