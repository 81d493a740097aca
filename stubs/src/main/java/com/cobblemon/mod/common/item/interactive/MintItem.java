package com.cobblemon.mod.common.item.interactive;

import com.cobblemon.mod.common.api.item.PokemonSelectingItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;

/** Cobblemon stand-in: a mint that sets the nature used for stats. */
public class MintItem extends PokemonSelectingItem {
    private final String nature;

    public MintItem(String path, String name, String nature) {
        super(path, name);
        this.nature = nature;
    }

    @Override
    public InteractionResultHolder<ItemStack> applyToPokemon(ServerPlayer player, ItemStack stack, Pokemon pokemon) {
        if (nature.equals(pokemon.getMintedNature())) return InteractionResultHolder.fail(stack);
        pokemon.setMintedNature(nature);
        return consumed(stack);
    }
}
