/*
 * Limits how many rare candies each Pokémon can take, keeping the count in the Pokémon's
 * persistent data under RARE_CANDY_USES. A HEAD hook on applyToPokemon refuses the use with a chat
 * message once the count reaches the configured rareCandyLimit. A RETURN hook adds one to the
 * count whenever the call ends with a result that consumes the action. Both hooks first check the
 * item's registry id, so other CandyItem items pass through unchanged. The cap has no enabled
 * switch of its own and applies to every rare candy.
 */
package com.dalratra.cobbleqol.mixin;

import com.cobblemon.mod.common.item.interactive.CandyItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import static com.dalratra.cobbleqol.util.CobbleDataKeys.ENHANCEMENT_BUDGET_USED;
import static com.dalratra.cobbleqol.util.CobbleDataKeys.RARE_CANDY_USES;

@Mixin(value = CandyItem.class, remap = false)
public abstract class CandyItemMixin {
    
    @Inject(
        method = "applyToPokemon(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/world/item/ItemStack;Lcom/cobblemon/mod/common/pokemon/Pokemon;)Lnet/minecraft/world/InteractionResultHolder;",
        at = @At("HEAD"),
        cancellable = true
    )
    private void cobbleqol$rareCandyCap(ServerPlayer player, ItemStack stack, Pokemon pokemon, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        if (!cobbleqol$isRareCandy((Item) (Object) this)) return;
        
        int limit = CobbleQOLConfigManager.config().training.rareCandyLimit;
        // A Pokémon that has never eaten a rare candy has no RARE_CANDY_USES entry, and getInt
        // reads a missing key as 0.
        int currentUses = pokemon.getPersistentData().getInt(RARE_CANDY_USES);
        
        // With a limit of 3, counts 0, 1 and 2 go ahead and the attempt at count 3 is refused; a
        // limit of 0 or less refuses every rare candy.
        if (currentUses >= limit) {
            Component message = CobbleQOLConfigManager.format(
                CobbleQOLConfigManager.messages().training.rareCandyLimitReached,
                player,
                pokemon,
                stack.getHoverName().getString(),
                currentUses,
                limit,
                pokemon.getPersistentData().getInt(ENHANCEMENT_BUDGET_USED),
                CobbleQOLConfigManager.config().training.sharedItemLimit.maximumUses,
                CobbleQOLConfigManager.config().moves.cooldownSeconds
            );
            player.displayClientMessage(message, false);
            // Setting a return value cancels applyToPokemon, so the candy's own effect does not
            // run and the fail result leaves the stack unconsumed.
            cir.setReturnValue(InteractionResultHolder.fail(stack));
        }
    }
    
    @Inject(
        method = "applyToPokemon(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/world/item/ItemStack;Lcom/cobblemon/mod/common/pokemon/Pokemon;)Lnet/minecraft/world/InteractionResultHolder;",
        at = @At("RETURN")
    )
    private void cobbleqol$incrementRareCandy(ServerPlayer player, ItemStack stack, Pokemon pokemon, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        if (!cobbleqol$isRareCandy((Item) (Object) this)) return;
        InteractionResultHolder<ItemStack> result = cir.getReturnValue();
        // Only results that consume the action are counted; fail and pass leave the counter as it
        // is, so a refused use is never counted.
        if (result != null && result.getResult().consumesAction()) {
            int currentUses = pokemon.getPersistentData().getInt(RARE_CANDY_USES);
            pokemon.getPersistentData().putInt(RARE_CANDY_USES, currentUses + 1);
            pokemon.onChange(null);
        }
    }

    /**
     * Matches on the item's built-in registry id and needs both the cobblemon namespace and the
     * rare_candy path.
     */
    private boolean cobbleqol$isRareCandy(Item item) {
        ResourceLocation key = item.builtInRegistryHolder().key().location();
        return key.getNamespace().equals("cobblemon") && key.getPath().equals("rare_candy");
    }
}
