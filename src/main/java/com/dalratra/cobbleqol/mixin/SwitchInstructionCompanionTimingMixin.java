/*
 * Scales the server-side wait that SwitchInstruction's companion schedules while creating a switch
 * entity. It rewrites the seconds passed to afterOnServer inside the createEntitySwitch lambda
 * with BattleTiming's configured multiplier.
 */
package com.dalratra.cobbleqol.mixin;

import com.cobblemon.mod.common.battles.interpreter.instructions.SwitchInstruction;
import com.dalratra.cobbleqol.util.BattleTiming;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(value = SwitchInstruction.Companion.class, remap = false)
public abstract class SwitchInstructionCompanionTimingMixin {
    /**
     * Index 0 is the float delay in seconds; the Function0 callback passed after it is left
     * untouched.
     */
    @ModifyArg(
            method = "createEntitySwitch$lambda$0",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/cobblemon/mod/common/api/scheduling/SchedulingFunctionsKt;afterOnServer(FLkotlin/jvm/functions/Function0;)Lcom/cobblemon/mod/common/api/scheduling/ScheduledTask;",
                    remap = false
            ),
            index = 0
    )
    private static float cobbleqol$scaleEntitySwitchWait(float seconds) {
        return BattleTiming.scaleSeconds(seconds);
    }
}
