package com.cobblemon.mod.common.battles.interpreter.instructions;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.scheduling.ScheduledTask;
import com.cobblemon.mod.common.api.scheduling.SchedulingFunctionsKt;
import kotlin.Unit;

/** Cobblemon stand-in: a switch; the battle waits for the recall, then for the new entity. */
public class SwitchInstruction {
    public static final Companion Companion = new Companion();

    public void invoke(PokemonBattle battle) {
        invoke$lambda$0(battle);
        Companion.createEntitySwitch(battle);
    }

    private static ScheduledTask invoke$lambda$0(PokemonBattle battle) {
        return SchedulingFunctionsKt.afterOnServer(1.5F, () -> {
            battle.waitEnded("switch");
            return Unit.INSTANCE;
        });
    }

    public static final class Companion {
        private Companion() {}

        public void createEntitySwitch(PokemonBattle battle) { createEntitySwitch$lambda$0(battle); }

        private static ScheduledTask createEntitySwitch$lambda$0(PokemonBattle battle) {
            return SchedulingFunctionsKt.afterOnServer(1.0F, () -> {
                battle.waitEnded("entity switch");
                return Unit.INSTANCE;
            });
        }
    }
}
