package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.types.ElementalType;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** Cobblemon stand-in: a species, its types and its evolution, if any. */
public class Species {
    private final String name;
    private final List<ElementalType> types;
    private final List<Evolution> evolutions;

    public Species(String name, List<ElementalType> types, Evolution evolution) {
        this.name = name;
        this.types = types;
        this.evolutions = evolution == null ? List.of() : List.of(evolution);
    }

    public String getName() { return name; }

    public List<ElementalType> getTypes() { return types; }

    public List<Evolution> getEvolutions() { return evolutions; }

    public ResourceLocation getResourceIdentifier() { return new ResourceLocation("cobblemon", name); }
}
