package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.item.PokedexItem;
import com.cobblemon.mod.common.item.interactive.CandyItem;
import com.cobblemon.mod.common.item.interactive.EVIncreaseItem;
import com.cobblemon.mod.common.item.interactive.FreshStartMochiItem;
import com.cobblemon.mod.common.item.interactive.HyperTrainingItem;
import com.cobblemon.mod.common.item.interactive.MintItem;
import java.util.Map;
import java.util.Set;
import kotlin.ranges.IntRange;
import net.minecraft.world.item.Item;

/** Cobblemon stand-in: the items the stand-in server hands out, by id path. */
public final class CobblemonItems {
    /**
     * Eight items keyed by id path; Cobblemon exposes each item as its own field and registers far
     * more.
     */
    public static final Map<String, Item> ITEMS = Map.of(
            "rare_candy", new CandyItem("rare_candy", "Rare Candy", 1),
            "exp_candy_xl", new CandyItem("exp_candy_xl", "Exp. Candy XL", 3),
            "protein", new EVIncreaseItem("protein", "Protein", Stats.ATTACK, 10),
            "pp_up", new EVIncreaseItem("pp_up", "PP Up", null, 0),
            "modest_mint", new MintItem("modest_mint", "Modest Mint", "modest"),
            "fresh_start_mochi", new FreshStartMochiItem(),
            "attack_iv_candy", new HyperTrainingItem("attack_iv_candy", "Attack IV Candy", 1, Set.of(Stats.ATTACK), new IntRange(0, 30)),
            "pokedex", new PokedexItem());

    private CobblemonItems() {}
}
