/*
 * Rescales the wait in Cobblemon's faint instruction by rewriting the seconds argument of the
 * delayedFuture call made inside invoke$lambda$0.
 */
package com.dalratra.cobbleqol.mixin;

import com.cobblemon.mod.common.battles.interpreter.instructions.FaintInstruction;
import com.dalratra.cobbleqol.util.BattleTiming;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(value = FaintInstruction.class, remap = false)
public abstract class FaintInstructionTimingMixin {

    @ModifyArg(
        method = "invoke$lambda$0",
        at = @At(
            value = "INVOKE",
            target = "Lcom/cobblemon/mod/common/api/scheduling/SchedulingFunctionsKt;delayedFuture(F)Ljava/util/concurrent/CompletableFuture;",
            remap = false
        ),
        index = 0
    )
    private static float cobbleqol$scaleFaintWait(float seconds) {
        return BattleTiming.scaleSeconds(seconds);
    }
}
