package com.cobblemon.mod.common.item.interactive;

import com.cobblemon.mod.common.api.item.PokemonSelectingItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;

/** Cobblemon stand-in: resets all EVs. */
public class FreshStartMochiItem extends PokemonSelectingItem {
    public FreshStartMochiItem() { super("fresh_start_mochi", "Fresh Start Mochi"); }

    @Override
    public InteractionResultHolder<ItemStack> applyToPokemon(ServerPlayer player, ItemStack stack, Pokemon pokemon) {
        if (pokemon.getEvs().isEmpty()) return InteractionResultHolder.fail(stack);
        pokemon.getEvs().clear();
        return consumed(stack);
    }
}
