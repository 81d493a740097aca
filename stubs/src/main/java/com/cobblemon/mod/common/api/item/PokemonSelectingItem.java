package com.cobblemon.mod.common.api.item;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Cobblemon stand-in: an item a player uses on a chosen Pokemon. */
public abstract class PokemonSelectingItem extends Item {
    protected PokemonSelectingItem(String path, String name) { super(new ResourceLocation("cobblemon", path), name); }

    public boolean canUseOnPokemon(ItemStack stack, Pokemon pokemon) { return true; }

    public abstract InteractionResultHolder<ItemStack> applyToPokemon(ServerPlayer player, ItemStack stack, Pokemon pokemon);

    /** What choosing a Pokemon on the item's screen does. */
    public InteractionResultHolder<ItemStack> use(ServerPlayer player, ItemStack stack, Pokemon pokemon) {
        return canUseOnPokemon(stack, pokemon) ? applyToPokemon(player, stack, pokemon) : InteractionResultHolder.fail(stack);
    }

    protected InteractionResultHolder<ItemStack> consumed(ItemStack stack) {
        stack.shrink(1);
        return InteractionResultHolder.success(stack);
    }
}
