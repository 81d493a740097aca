package com.cobblemon.mod.common.item.interactive;

import com.cobblemon.mod.common.api.item.PokemonSelectingItem;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.Set;
import kotlin.ranges.IntRange;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;

/** Cobblemon stand-in: raises the hyper-trained IVs of its stats that lie in the valid range. */
public class HyperTrainingItem extends PokemonSelectingItem {
    private int ivIncreaseAmount;
    private Set<Stat> targetStats;
    private IntRange validRange;

    public HyperTrainingItem(String path, String name, int ivIncreaseAmount, Set<Stat> targetStats, IntRange validRange) {
        super(path, name);
        this.ivIncreaseAmount = ivIncreaseAmount;
        this.targetStats = targetStats;
        this.validRange = validRange;
    }

    @Override
    public boolean canUseOnPokemon(ItemStack stack, Pokemon pokemon) {
        return targetStats.stream().anyMatch(stat -> validRange.contains(pokemon.getIvs().getEffectiveBattleIV(stat)));
    }

    @Override
    public InteractionResultHolder<ItemStack> applyToPokemon(ServerPlayer player, ItemStack stack, Pokemon pokemon) {
        boolean changed = false;
        for (Stat stat : targetStats) {
            int current = pokemon.getIvs().getEffectiveBattleIV(stat);
            if (!validRange.contains(current)) continue;
            pokemon.hyperTrainIV(stat, Math.min(31, current + ivIncreaseAmount));
            changed = true;
        }
        return changed ? consumed(stack) : InteractionResultHolder.fail(stack);
    }
}
