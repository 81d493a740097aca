/*
 * Charges EV items against a per-Pokémon shared enhancement budget stored under
 * ENHANCEMENT_BUDGET_USED in persistent data, the same counter the candy-free mixins for mints,
 * mochi and hyper training use. When sharedItemLimit is enabled, a HEAD hook refuses a use with a
 * chat message once the budget is spent. A RETURN hook adds one and reports the new total after
 * any use that consumes the action. Items whose registry path is pp_up or pp_max skip both hooks,
 * so they are never blocked and never counted.
 */
package com.dalratra.cobbleqol.mixin;

import com.cobblemon.mod.common.item.interactive.EVIncreaseItem;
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

@Mixin(value = EVIncreaseItem.class, remap = false)
public abstract class EVIncreaseItemMixin {

    @Inject(
        method = "applyToPokemon(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/world/item/ItemStack;Lcom/cobblemon/mod/common/pokemon/Pokemon;)Lnet/minecraft/world/InteractionResultHolder;",
        at = @At("HEAD"),
        cancellable = true
    )
    private void cobbleqol$budgetGuard(ServerPlayer player, ItemStack stack, Pokemon pokemon, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        // Both hooks read the flag on every call, so uses made while it is off are never added to
        // the budget.
        if (!CobbleQOLConfigManager.config().training.sharedItemLimit.enabled) {
            return;
        }
        
        if (cobbleqol$isExcluded((Item) (Object) this)) {
            return;
        }
        
        String itemName = stack.getHoverName().getString();
        
        // getInt reads a missing key as 0, so a Pokémon with no recorded uses starts at an empty
        // budget.
        int budgetUsed = pokemon.getPersistentData().getInt(ENHANCEMENT_BUDGET_USED);
        int budgetMax = CobbleQOLConfigManager.config().training.sharedItemLimit.maximumUses;
        
        // With maximumUses 10, a Pokémon at 10 is refused, while one at 9 may take one more item
        // and reach 10.
        if (budgetUsed >= budgetMax) {
            // The two zeros fill the slots where the rare candy message passes its own count and
            // limit.
            Component message = CobbleQOLConfigManager.format(
                CobbleQOLConfigManager.messages().training.sharedItemLimitReached, 
                player, pokemon, itemName, 0, 0, budgetUsed, budgetMax,
                CobbleQOLConfigManager.config().moves.cooldownSeconds
            );
            player.displayClientMessage(message, false);
            // Setting a return value cancels applyToPokemon, so the item's effect does not run and
            // the stack is not consumed.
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
        
        if (cobbleqol$isExcluded((Item) (Object) this)) {
            return;
        }
        
        // The name after a use comes from the item's description, whereas the refusal message
        // takes the stack's hover name, which differs for a renamed stack.
        String itemName = ((Item) (Object) this).getDescription().getString();
        InteractionResultHolder<ItemStack> result = cir.getReturnValue();
        // Only results that consume the action count, so a refused or passed use leaves the budget
        // as it is.
        if (result != null && result.getResult().consumesAction()) {
            int budgetUsed = pokemon.getPersistentData().getInt(ENHANCEMENT_BUDGET_USED);
            // The count is read again here rather than carried from HEAD, and the message reports
            // budgetUsed + 1, the value just written.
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

    /**
     * Only the registry path is compared, so an item from any namespace with path pp_up or pp_max
     * is excluded.
     */
    private boolean cobbleqol$isExcluded(Item item) {
        ResourceLocation key = item.builtInRegistryHolder().key().location();
        String path = key.getPath();
        return path.equals("pp_up") || path.equals("pp_max");
    }
}
