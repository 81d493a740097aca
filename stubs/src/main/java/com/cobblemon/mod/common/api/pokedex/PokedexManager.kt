package com.cobblemon.mod.common.api.pokedex

import com.cobblemon.mod.common.pokedex.scanner.PokedexEntityData
import com.cobblemon.mod.common.pokemon.Pokemon

/** Cobblemon stand-in: one player's Pokedex, each species seen or caught. */
class PokedexManager {
    val caught = mutableSetOf<String>()
    val seen = mutableSetOf<String>()

    fun getNewInformation(data: PokedexEntityData): PokedexLearnedInformation {
        val name = data.apparentSpecies.name
        return if (name in seen || name in caught) PokedexLearnedInformation.NONE else PokedexLearnedInformation.SPECIES
    }

    fun encounter(data: PokedexEntityData) {
        seen.add(data.apparentSpecies.name)
    }

    fun catch(pokemon: Pokemon) {
        caught.add(pokemon.species.name)
    }
}
