package com.cobblemon.mod.common.battles.interpreter.instructions;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.scheduling.SchedulingFunctionsKt;
import java.util.concurrent.CompletableFuture;
import kotlin.Unit;

/** Cobblemon stand-in: a Pokemon faints; the battle waits for the faint, then for its animation. */
public class FaintInstruction {
    public void invoke(PokemonBattle battle) {
        invoke$lambda$0(battle);
        SchedulingFunctionsKt.after(20, 0F, true, () -> {
            battle.waitEnded("faint animation");
            return Unit.INSTANCE;
        });
    }

    private static CompletableFuture<Unit> invoke$lambda$0(PokemonBattle battle) {
        return SchedulingFunctionsKt.delayedFuture(2.5F).thenApply(unit -> {
            battle.waitEnded("faint");
            return unit;
        });
    }
}
