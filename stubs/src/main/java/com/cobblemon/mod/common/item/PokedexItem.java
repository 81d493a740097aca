package com.cobblemon.mod.common.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Cobblemon stand-in: the Pokedex. */
public class PokedexItem extends Item {
    public PokedexItem() { super(new ResourceLocation("cobblemon", "pokedex_red"), "Pokedex"); }
}
