/*
 * Scales the wait that SwitchInstruction schedules through afterOnServer inside its invoke lambda.
 * The seconds argument goes through BattleTiming, so switches follow the same multiplier as the
 * companion's entity switch.
 */
package com.dalratra.cobbleqol.mixin;

import com.cobblemon.mod.common.battles.interpreter.instructions.SwitchInstruction;
import com.dalratra.cobbleqol.util.BattleTiming;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(value = SwitchInstruction.class, remap = false)
public abstract class SwitchInstructionTimingMixin {
    /**
     * Only argument 0, the float delay in seconds, is replaced; the scheduled callback itself runs
     * unchanged.
     */
    @ModifyArg(
            method = "invoke$lambda$0",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/cobblemon/mod/common/api/scheduling/SchedulingFunctionsKt;afterOnServer(FLkotlin/jvm/functions/Function0;)Lcom/cobblemon/mod/common/api/scheduling/ScheduledTask;",
                    remap = false
            ),
            index = 0
    )
    private static float cobbleqol$scaleSwitchWait(float seconds) {
        return BattleTiming.scaleSeconds(seconds);
    }
}
