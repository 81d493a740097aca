package com.dalratra.cobbleqol.mixin;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.dalratra.cobbleqol.util.TrackedMoveSet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Attaches each Pokemon to its own MoveSet when it is made, so the move-change cooldown in
 * MoveSetMixin knows whose moves change.
 */
@Mixin(value = Pokemon.class, remap = false)
public abstract class PokemonMoveSetOwnerMixin {
    @Inject(method = "<init>", at = @At("RETURN"))
    private void cobbleqol$attachMoveSet(CallbackInfo ci) {
        Pokemon pokemon = (Pokemon) (Object) this;
        ((TrackedMoveSet) pokemon.getMoveSet()).cobbleqol$setPokemon(pokemon);
    }
}
