package com.cobblemon.mod.common.item.interactive;

import com.cobblemon.mod.common.api.item.PokemonSelectingItem;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;

/** Cobblemon stand-in: a vitamin that adds EVs; with no stat (the PP items here) it is used up without changing EVs. */
public class EVIncreaseItem extends PokemonSelectingItem {
    private final Stat stat;
    private final int amount;

    public EVIncreaseItem(String path, String name, Stat stat, int amount) {
        super(path, name);
        this.stat = stat;
        this.amount = amount;
    }

    @Override
    public InteractionResultHolder<ItemStack> applyToPokemon(ServerPlayer player, ItemStack stack, Pokemon pokemon) {
        if (stat != null && pokemon.getEvs().add(stat, amount) == 0) return InteractionResultHolder.fail(stack);
        return consumed(stack);
    }
}
