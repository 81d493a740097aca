/*
 * Charges mint uses against the shared enhancement budget under ENHANCEMENT_BUDGET_USED, the same
 * per-Pokémon counter the EV, mochi and hyper training mixins use. When sharedItemLimit is
 * enabled, the HEAD hook refuses a use with a chat message once the count reaches maximumUses. The
 * RETURN hook adds one and reports the new total after any use that consumes the action. No
 * registry id is excluded, so every item handled by this class is charged.
 */
package com.dalratra.cobbleqol.mixin;

import com.cobblemon.mod.common.item.interactive.MintItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import static com.dalratra.cobbleqol.util.CobbleDataKeys.ENHANCEMENT_BUDGET_USED;

@Mixin(value = MintItem.class, remap = false)
public abstract class MintItemMixin {

    @Inject(
        method = "applyToPokemon(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/world/item/ItemStack;Lcom/cobblemon/mod/common/pokemon/Pokemon;)Lnet/minecraft/world/InteractionResultHolder;",
        at = @At("HEAD"),
        cancellable = true
    )
    private void cobbleqol$budgetGuard(ServerPlayer player, ItemStack stack, Pokemon pokemon, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        // The flag is read on each call, so mints used while the limit is off never count toward
        // the budget.
        if (!CobbleQOLConfigManager.config().training.sharedItemLimit.enabled) {
            return;
        }
        
        String itemName = stack.getHoverName().getString();
        
        // getInt returns 0 for a missing key, so an untouched Pokémon starts with nothing used.
        int budgetUsed = pokemon.getPersistentData().getInt(ENHANCEMENT_BUDGET_USED);
        int budgetMax = CobbleQOLConfigManager.config().training.sharedItemLimit.maximumUses;
        
        // With maximumUses 3, a Pokémon at 2 may take one more mint and reach 3, and the next
        // attempt is refused.
        if (budgetUsed >= budgetMax) {
            // The zeros fill the slots the rare candy message uses for its own count and limit.
            Component message = CobbleQOLConfigManager.format(
                CobbleQOLConfigManager.messages().training.sharedItemLimitReached, 
                player, pokemon, itemName, 0, 0, budgetUsed, budgetMax,
                CobbleQOLConfigManager.config().moves.cooldownSeconds
            );
            player.displayClientMessage(message, false);
            // The return value cancels applyToPokemon, so the mint does nothing and the stack
            // stays unconsumed.
            cir.setReturnValue(InteractionResultHolder.fail(stack));
        }
    }

    @Inject(
        method = "applyToPokemon(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/world/item/ItemStack;Lcom/cobblemon/mod/common/pokemon/Pokemon;)Lnet/minecraft/world/InteractionResultHolder;",
        at = @At("RETURN")
    )
    private void cobbleqol$budgetIncrement(ServerPlayer player, ItemStack stack, Pokemon pokemon, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        if (!CobbleQOLConfigManager.config().training.sharedItemLimit.enabled) {
            return;
        }
        
        // The item's description supplies the name here, while the refusal message uses the
        // stack's hover name.
        String itemName = ((Item) (Object) this).getDescription().getString();
        InteractionResultHolder<ItemStack> result = cir.getReturnValue();
        // Fail and pass results do not consume the action, so refused mints are not charged.
        if (result != null && result.getResult().consumesAction()) {
            int budgetUsed = pokemon.getPersistentData().getInt(ENHANCEMENT_BUDGET_USED);
            // The count is reread after the mint ran, and the message reports budgetUsed + 1,
            // matching what was stored.
            pokemon.getPersistentData().putInt(ENHANCEMENT_BUDGET_USED, budgetUsed + 1);
            pokemon.onChange(null);
            
            Component message = CobbleQOLConfigManager.format(
                CobbleQOLConfigManager.messages().training.itemApplied, 
                player, pokemon, itemName, 0, 0, budgetUsed + 1, CobbleQOLConfigManager.config().training.sharedItemLimit.maximumUses,
                CobbleQOLConfigManager.config().moves.cooldownSeconds
            );
            player.displayClientMessage(message, false);
        }
    }
}
