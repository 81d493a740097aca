/*
 * Rescales the wait in Cobblemon's InitializeInstruction by rewriting the seconds argument of the
 * afterOnServer call inside invoke$lambda$4, leaving the scheduled function as it is.
 */
package com.dalratra.cobbleqol.mixin;

import com.cobblemon.mod.common.battles.interpreter.instructions.InitializeInstruction;
import com.dalratra.cobbleqol.util.BattleTiming;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(value = InitializeInstruction.class, remap = false)
public abstract class InitializeInstructionTimingMixin {

    @ModifyArg(
        method = "invoke$lambda$4",
        at = @At(
            value = "INVOKE",
            target = "Lcom/cobblemon/mod/common/api/scheduling/SchedulingFunctionsKt;afterOnServer(FLkotlin/jvm/functions/Function0;)Lcom/cobblemon/mod/common/api/scheduling/ScheduledTask;",
            remap = false
        ),
        index = 0
    )
    private static float cobbleqol$scaleOpeningWait(float seconds) {
        return BattleTiming.scaleSeconds(seconds);
    }
}
