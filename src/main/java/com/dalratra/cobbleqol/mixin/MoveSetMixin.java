/*
 * Adds a per-Pokemon cooldown to move changes by hooking the head of MoveSet's setMove, add,
 * swapMove and clear. Each hook first works out whether the call would really alter the moves,
 * then hands that to one shared check. That check reads an expiry game tick from the Pokemon's
 * persistent data. If the expiry is still ahead, it blocks the call and tells the owner the
 * seconds left; otherwise it stores a new expiry and reports the change. While no Pokemon is
 * attached through TrackedMoveSet, or no server level can be found, changes pass unchecked.
 */
package com.dalratra.cobbleqol.mixin;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;
import com.dalratra.cobbleqol.util.TrackedMoveSet;

import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import static com.dalratra.cobbleqol.util.CobbleDataKeys.ENHANCEMENT_BUDGET_USED;
import static com.dalratra.cobbleqol.util.CobbleDataKeys.MOVE_CHANGE_COOLDOWN_UNTIL;

@Mixin(value = MoveSet.class, remap = false)
public abstract class MoveSetMixin implements TrackedMoveSet {
    /**
     * Set and read only through the TrackedMoveSet methods; while it is null,
     * cobbleqol$checkAndStartCooldown lets every change through.
     */
    @Unique
    private Pokemon cobbleqol$pokemon;

    @Override
    public void cobbleqol$setPokemon(Pokemon pokemon) {
        this.cobbleqol$pokemon = pokemon;
    }

    @Override
    public Pokemon cobbleqol$getPokemon() {
        return this.cobbleqol$pokemon;
    }

    @Inject(method = "setMove", at = @At("HEAD"), cancellable = true)
    private void cobbleqol$cooldownSet(int pos, Move move, CallbackInfo ci) {
        if (!CobbleQOLConfigManager.config().moves.cooldownEnabled) return;
        
        MoveSet moves = (MoveSet) (Object) this;
        // Positions outside 0 to 3, or setting a move equal to the one already there, count as no
        // change, so they neither block nor start a cooldown.
        boolean changes = pos >= 0 && pos < 4 && !Objects.equals(moves.get(pos), move);
        if (!this.cobbleqol$checkAndStartCooldown(changes)) {
            ci.cancel();
        }
    }

    @Inject(method = "add", at = @At("HEAD"), cancellable = true)
    private void cobbleqol$cooldownAdd(Move move, CallbackInfoReturnable<Boolean> cir) {
        if (!CobbleQOLConfigManager.config().moves.cooldownEnabled) return;

        MoveSet moves = (MoveSet) (Object) this;
        // Adding to a full set, or adding a move whose template is already present, is not treated
        // as a change.
        boolean changes = moves.hasSpace() && moves.getMoves().stream().noneMatch(existing -> Objects.equals(existing.getTemplate(), move.getTemplate()));
        if (!this.cobbleqol$checkAndStartCooldown(changes)) {
            // Setting a return value on the cancellable callback ends add early, so it reports
            // false and nothing is added.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "swapMove", at = @At("HEAD"), cancellable = true)
    private void cobbleqol$cooldownSwap(int pos1, int pos2, CallbackInfo ci) {
        if (!CobbleQOLConfigManager.config().moves.cooldownEnabled) return;

        MoveSet moves = (MoveSet) (Object) this;
        boolean valid = pos1 >= 0 && pos1 < 4 && pos2 >= 0 && pos2 < 4;
        // Swapping a slot with itself, or swapping two equal moves, counts as no change.
        boolean changes = valid && pos1 != pos2 && !Objects.equals(moves.get(pos1), moves.get(pos2));
        if (!this.cobbleqol$checkAndStartCooldown(changes)) {
            ci.cancel();
        }
    }

    @Inject(method = "clear", at = @At("HEAD"), cancellable = true)
    private void cobbleqol$cooldownClear(CallbackInfo ci) {
        if (!CobbleQOLConfigManager.config().moves.cooldownEnabled) return;
        
        // Clearing an already empty set is not a change, so it never starts a cooldown.
        boolean changes = !((MoveSet) (Object) this).getMoves().isEmpty();
        if (!this.cobbleqol$checkAndStartCooldown(changes)) {
            ci.cancel();
        }
    }

    /**
     * Returns true to let the hooked call run and false to block it; an allowed real change always
     * restarts the cooldown.
     */
    @Unique
    private boolean cobbleqol$checkAndStartCooldown(boolean changes) {
        if (!changes) return true;
        Pokemon pokemon = this.cobbleqol$pokemon;
        if (pokemon == null) return true;

        ServerLevel level = this.cobbleqol$getLevel(pokemon);
        if (level == null) return true;

        long now = level.getGameTime();
        // A missing key reads as 0, so a Pokemon that has never changed moves passes while game
        // time is positive.
        long cooldownUntil = pokemon.getPersistentData().getLong(MOVE_CHANGE_COOLDOWN_UNTIL);

        if (cooldownUntil > now) {
            // Ticks are converted to whole seconds rounded up at 20 ticks a second: expiry 1000 at
            // tick 950 leaves 50 ticks, 2.5, shown as 3.
            int remainingSeconds = (int) Math.ceil((cooldownUntil - now) / 20.0);
            ServerPlayer owner = this.cobbleqol$getOwnerPlayer(pokemon);
            if (owner != null) {
                Component msg = CobbleQOLConfigManager.format(CobbleQOLConfigManager.messages().moves.cooldownActive, owner, pokemon, "Move Change", 0, 0, pokemon.getPersistentData().getInt(ENHANCEMENT_BUDGET_USED), CobbleQOLConfigManager.config().training.sharedItemLimit.maximumUses, remainingSeconds);
                owner.displayClientMessage(msg, false);
            }
            return false;
        }

        // The long cast keeps the seconds times 20 product from overflowing int; with
        // cooldownSeconds 30 at tick 950 the expiry becomes 1550.
        long until = now + ((long) CobbleQOLConfigManager.config().moves.cooldownSeconds * 20L);
        pokemon.getPersistentData().putLong(MOVE_CHANGE_COOLDOWN_UNTIL, until);
        
        ServerPlayer owner = this.cobbleqol$getOwnerPlayer(pokemon);
        if (owner != null) {
            Component msg = CobbleQOLConfigManager.format(CobbleQOLConfigManager.messages().moves.updated, owner, pokemon, "Move Change", 0, 0, pokemon.getPersistentData().getInt(ENHANCEMENT_BUDGET_USED), CobbleQOLConfigManager.config().training.sharedItemLimit.maximumUses, CobbleQOLConfigManager.config().moves.cooldownSeconds);
            owner.displayClientMessage(msg, false);
        }

        return true;
    }

    /**
     * Prefers the level of the Pokemon's spawned entity and falls back to the owner's level. It
     * returns null when there is no server-side entity and the owner is not a ServerPlayer.
     */
    @Unique
    private ServerLevel cobbleqol$getLevel(Pokemon pokemon) {
        if (pokemon.getEntity() != null && pokemon.getEntity().level() instanceof ServerLevel serverLevel) {
            return serverLevel;
        }
        ServerPlayer owner = this.cobbleqol$getOwnerPlayer(pokemon);
        return owner != null ? owner.serverLevel() : null;
    }

    @Unique
    private ServerPlayer cobbleqol$getOwnerPlayer(Pokemon pokemon) {
        // Any owner that is not a ServerPlayer yields null, so messages are skipped and only the
        // level lookup may still succeed.
        LivingEntity owner = pokemon.getOwnerEntity();
        return owner instanceof ServerPlayer sp ? sp : null;
    }
}
