/*
 * Replaces hyper training item use with a version that adds the shared enhancement budget and an
 * optional chance of failure near the top of the IV range. canUseOnPokemon is forced to false once
 * the budget is spent. The HEAD hook on applyToPokemon sets a return value on every path, so the
 * item's own applyToPokemon body never runs. That hook reads the shadowed ivIncreaseAmount,
 * targetStats and validRange, rolls each target stat through cobbleqol$applyDiminishing, and only
 * then writes the raised IVs, the IV_CANDY_USES count and the budget, all kept in the Pokémon's
 * persistent data.
 */
package com.dalratra.cobbleqol.mixin;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.item.interactive.HyperTrainingItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.ranges.IntRange;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import static com.dalratra.cobbleqol.util.CobbleDataKeys.ENHANCEMENT_BUDGET_USED;
import static com.dalratra.cobbleqol.util.CobbleDataKeys.IV_CANDY_USES;

@Mixin(value = HyperTrainingItem.class, remap = false)
public abstract class HyperTrainingItemMixin {

    /**
     * Shadows of the item's own fields, read by the replacement logic in place of the item's code.
     */
    @Shadow private int ivIncreaseAmount;
    @Shadow private Set<Stat> targetStats;
    @Shadow private IntRange validRange;

    @Inject(
        method = "canUseOnPokemon(Lnet/minecraft/world/item/ItemStack;Lcom/cobblemon/mod/common/pokemon/Pokemon;)Z",
        at = @At("HEAD"),
        cancellable = true
    )
    private void cobbleqol$blockSelectionWhenCapped(ItemStack stack, Pokemon pokemon, CallbackInfoReturnable<Boolean> cir) {
        // With the limit off, the hook returns at once and the item's own canUseOnPokemon decides.
        if (!CobbleQOLConfigManager.config().training.sharedItemLimit.enabled) {
            return;
        }
        int budgetUsed = cobbleqol$getBudgetUsed(pokemon);
        if (budgetUsed >= CobbleQOLConfigManager.config().training.sharedItemLimit.maximumUses) {
            // Forcing false marks the Pokémon as unusable for this item; applyToPokemon checks the
            // budget again and sends the refusal message.
            cir.setReturnValue(false);
        }
    }

    @Inject(
        method = "applyToPokemon(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/world/item/ItemStack;Lcom/cobblemon/mod/common/pokemon/Pokemon;)Lnet/minecraft/world/InteractionResultHolder;",
        at = @At("HEAD"),
        cancellable = true
    )
    private void cobbleqol$handleCustom(ServerPlayer player, ItemStack stack, Pokemon pokemon, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        String itemName = stack.getHoverName().getString();
        // budgetUsed is read once, before the loop, and the later budget write stores budgetUsed +
        // 1.
        int budgetUsed = cobbleqol$getBudgetUsed(pokemon);
        int budgetMax = CobbleQOLConfigManager.config().training.sharedItemLimit.maximumUses;

        if (CobbleQOLConfigManager.config().training.sharedItemLimit.enabled && budgetUsed >= budgetMax) {
            Component message = CobbleQOLConfigManager.format(
                CobbleQOLConfigManager.messages().training.sharedItemLimitReached, 
                player, pokemon, itemName, 0, 0, budgetUsed, budgetMax,
                CobbleQOLConfigManager.config().moves.cooldownSeconds
            );
            player.displayClientMessage(message, false);
            cir.setReturnValue(InteractionResultHolder.fail(stack));
            return;
        }

        boolean modified = false;
        boolean failed = false;
        // For each stat: skip the stat if its IV is outside validRange, roll for failure, then
        // note the new IV. One failed roll ends the loop and fails the whole use, and no IV is
        // raised.
        Map<Stat, Integer> raised = new HashMap<>();
        for (Stat stat : targetStats) {
            int currentVal = pokemon.getIvs().getEffectiveBattleIV(stat);
            if (!this.validRange.contains(currentVal)) continue;
            // A one-element array works as an out parameter so cobbleqol$applyDiminishing can
            // report whether a failure roll was made.
            boolean[] reducedFlag = new boolean[1];
            int adjustedDelta = cobbleqol$applyDiminishing(pokemon, stat, ivIncreaseAmount, reducedFlag);
            // A zero also comes back when ivIncreaseAmount is itself 0; reducedFlag then stays
            // false, no message is sent, and the use still fails.
            if (adjustedDelta == 0) {
                if (player != null && reducedFlag[0]) {
                    player.displayClientMessage(
                        CobbleQOLConfigManager.formatCustom(
                            CobbleQOLConfigManager.messages().training.itemFailed,
                            Map.of("{item}", itemName, "{budgetUsed}", String.valueOf(cobbleqol$getBudgetUsed(pokemon)), "{budget}", String.valueOf(budgetMax))
                        ),
                        false
                    );
                }
                failed = true;
                break;
            }

            // Example: IV 28 with an amount of 5 gives 33, outside 0..31, so that stat is left out
            // rather than capped at 31.
            int newIV = currentVal + adjustedDelta;
            // Stats whose new IV would leave 0..31 are skipped.
            if (newIV >= 0 && newIV <= 31) {
                modified = true;
                raised.put(stat, newIV);
            }
        }
        // Each collected entry is passed to hyperTrainIV as a stat and its new value.
        if (!failed) raised.forEach(pokemon::hyperTrainIV);

        // The stack shrinks by one on every path past the budget check, including failed rolls and
        // uses where no stat was in range.
        stack.shrink(1);

        // A use succeeds only if at least one stat got a new value and no roll failed; if no
        // target stat lies in validRange, modified stays false.
        modified = modified && !failed;

        if (modified) {
            // IV_CANDY_USES counts every successful use, whether or not the shared limit is
            // enabled.
            int uses = cobbleqol$getIvCandyUses(pokemon);
            pokemon.getPersistentData().putInt(IV_CANDY_USES, uses + 1);
            
            // Only items that raise IVs count against the shared budget.
            if (CobbleQOLConfigManager.config().training.sharedItemLimit.enabled && ivIncreaseAmount > 0) {
                pokemon.getPersistentData().putInt(ENHANCEMENT_BUDGET_USED, budgetUsed + 1);
            }
            
            // onChange follows both persistent-data writes so they are reported together.
            pokemon.onChange(null);

            if (CobbleQOLConfigManager.config().training.sharedItemLimit.enabled) {
                Component message = CobbleQOLConfigManager.format(
                    CobbleQOLConfigManager.messages().training.itemApplied, 
                    player, pokemon, itemName, 0, 0, cobbleqol$getBudgetUsed(pokemon), budgetMax,
                    CobbleQOLConfigManager.config().moves.cooldownSeconds
                );
                player.displayClientMessage(message, false);
            }
            // Success consumes the action and fail does not, which is what the caller sees from
            // applyToPokemon.
            cir.setReturnValue(InteractionResultHolder.success(stack));
        } else {
            cir.setReturnValue(InteractionResultHolder.fail(stack));
        }
    }

    @Unique
    private int cobbleqol$getIvCandyUses(Pokemon pokemon) {
        // A missing key reads as 0, so both getters give 0 for a Pokémon that never used such an
        // item.
        return pokemon.getPersistentData().getInt(IV_CANDY_USES);
    }

    @Unique
    private int cobbleqol$getBudgetUsed(Pokemon pokemon) {
        return pokemon.getPersistentData().getInt(ENHANCEMENT_BUDGET_USED);
    }

    @Unique
    private int cobbleqol$applyDiminishing(Pokemon pokemon, Stat stat, int baseDelta, boolean[] reducedOut) {
        // Without failures enabled, or for a zero or negative delta, the delta comes back
        // unchanged and reducedOut is not touched.
        if (!CobbleQOLConfigManager.config().training.boostFailures.enabled || baseDelta <= 0) {
            return baseDelta;
        }
        int currentIv = pokemon.getIvs().getEffectiveBattleIV(stat);
        // The chance depends on the IV the stat would reach, not the current one; the heavy
        // threshold is checked first, so it wins when both are met.
        int predicted = currentIv + baseDelta;
        
        double chance = 1.0;
        
        if (predicted >= CobbleQOLConfigManager.config().training.boostFailures.heavyStartsAtIv) {
            chance = CobbleQOLConfigManager.config().training.boostFailures.heavySuccessChance;
        } else if (predicted >= CobbleQOLConfigManager.config().training.boostFailures.startsAtIv) {
            chance = CobbleQOLConfigManager.config().training.boostFailures.successChance;
        }
        
        boolean reduced = chance < 1.0;
        if (reduced) {
            // nextDouble gives a value in [0, 1), so with a chance of 0.6 rolls of 0.6 and above
            // fail. Example: IV 26, delta 4, startsAtIv 28 and heavyStartsAtIv 31 give predicted
            // 30, so successChance applies.
            if (ThreadLocalRandom.current().nextDouble() >= chance) {
                if (reducedOut != null && reducedOut.length > 0) {
                    reducedOut[0] = true;
                }
                return 0;
            }
        }
        // On success, reducedOut records whether a roll was made at all, true whenever the chance
        // was below 1.0.
        if (reducedOut != null && reducedOut.length > 0) {
            reducedOut[0] = reduced;
        }
        return baseDelta;
    }
}
