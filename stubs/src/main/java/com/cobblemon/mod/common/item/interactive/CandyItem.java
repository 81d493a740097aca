package com.cobblemon.mod.common.item.interactive;

import com.cobblemon.mod.common.api.item.PokemonSelectingItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;

/** Cobblemon stand-in: a candy that raises the level. */
public class CandyItem extends PokemonSelectingItem {
    private final int levels;

    public CandyItem(String path, String name, int levels) {
        super(path, name);
        this.levels = levels;
    }

    @Override
    public InteractionResultHolder<ItemStack> applyToPokemon(ServerPlayer player, ItemStack stack, Pokemon pokemon) {
        if (pokemon.getLevel() >= 100) return InteractionResultHolder.fail(stack);
        // The level cap is fixed at 100 here; Cobblemon takes its maximum level from its config.
        pokemon.setLevel(Math.min(100, pokemon.getLevel() + levels));
        return consumed(stack);
    }
}
