package com.cobblemon.mod.common.battles.interpreter.instructions;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.scheduling.ScheduledTask;
import com.cobblemon.mod.common.api.scheduling.SchedulingFunctionsKt;
import kotlin.Unit;

/** Cobblemon stand-in: the battle's opening, which waits a second before the first turn. */
public class InitializeInstruction {
    public void invoke(PokemonBattle battle) { invoke$lambda$4(battle); }

    private static ScheduledTask invoke$lambda$4(PokemonBattle battle) {
        return SchedulingFunctionsKt.afterOnServer(1.0F, () -> {
            battle.waitEnded("opening");
            return Unit.INSTANCE;
        });
    }
}
