/*
 * Stretches or shrinks scheduled delays by passing every seconds value through
 * BattleTiming.scaleSeconds before it reaches a task tracker. One injection takes over the static
 * after function entirely, while four redirects swap only the tracker.after call inside each
 * afterOnServer and afterOnClient overload. Each of these handlers delegates to the same tracker
 * that would have been used, so callers still get the tracker's ScheduledTask back.
 */
package com.dalratra.cobbleqol.mixin

import com.cobblemon.mod.common.api.scheduling.ClientTaskTracker
import com.cobblemon.mod.common.api.scheduling.Schedulable
import com.cobblemon.mod.common.api.scheduling.ScheduledTask
import com.cobblemon.mod.common.api.scheduling.ServerTaskTracker
import com.dalratra.cobbleqol.util.BattleTiming

import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.At
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.Redirect
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo

/**
 * Intercepts the static SchedulingFunctions.after method.
 */
@Mixin(targets = ["com.cobblemon.mod.common.api.scheduling.SchedulingFunctionsKt"], remap = false)
abstract class SchedulingFunctionsMixin {
    /**
     * The handlers live in a companion object and are marked JvmStatic so they compile to static
     * methods, which the static functions of the target file class require.
     */
    private companion object {
        @Inject(
            method = ["after"],
            at = [At("HEAD")],
            cancellable = true
        )
        @JvmStatic
        private fun scaleAfter(
            ticks: Int,
            seconds: Float,
            server: Boolean,
            block: () -> Unit,
            ci: CallbackInfo
        ) {
            val tracker: Schedulable = if (server) ServerTaskTracker else ClientTaskTracker
            // Ticks are counted at 20 per second using float division, so 30 ticks plus 0.5
            // seconds becomes 0.5 + 1.5 = 2.0 seconds before scaling.
            val totalSeconds = seconds + (ticks / 20.0f)
            // The scaled delay goes to whichever tracker the server flag selected, so the block is
            // still scheduled on the same side.
            tracker.after(BattleTiming.scaleSeconds(totalSeconds), block)
            // Cancelling at HEAD skips the original body, so the block is scheduled only once,
            // through the scaled call.
            ci.cancel()
        }

        /**
         * The redirect handler receives the call's receiver followed by its arguments, and its
         * return value replaces the ScheduledTask the original call would have produced.
         */
        @Redirect(
            method = ["afterOnServer(FLkotlin/jvm/functions/Function0;)Lcom/cobblemon/mod/common/api/scheduling/ScheduledTask;"],
            at = At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/api/scheduling/ServerTaskTracker;after(FLkotlin/jvm/functions/Function0;)Lcom/cobblemon/mod/common/api/scheduling/ScheduledTask;", remap = false)
        )
        @JvmStatic
        private fun scaleServerAfter(
            tracker: ServerTaskTracker,
            seconds: Float,
            block: () -> Unit
        ): ScheduledTask {
            return tracker.after(BattleTiming.scaleSeconds(seconds), block)
        }

        /**
         * Here the handler sees only the Float the overload passes on to tracker.after, not its
         * Int or Level argument, so only that final value is scaled.
         */
        @Redirect(
            method = ["afterOnServer(ILnet/minecraft/world/level/Level;Lkotlin/jvm/functions/Function0;)Lcom/cobblemon/mod/common/api/scheduling/ScheduledTask;"],
            at = At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/api/scheduling/ServerTaskTracker;after(FLkotlin/jvm/functions/Function0;)Lcom/cobblemon/mod/common/api/scheduling/ScheduledTask;", remap = false)
        )
        @JvmStatic
        private fun scaleServerAfterWithLevel(
            tracker: ServerTaskTracker,
            seconds: Float,
            block: () -> Unit
        ): ScheduledTask {
            return tracker.after(BattleTiming.scaleSeconds(seconds), block)
        }

        @Redirect(
            method = ["afterOnClient(FLkotlin/jvm/functions/Function0;)Lcom/cobblemon/mod/common/api/scheduling/ScheduledTask;"],
            at = At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/api/scheduling/ClientTaskTracker;after(FLkotlin/jvm/functions/Function0;)Lcom/cobblemon/mod/common/api/scheduling/ScheduledTask;", remap = false)
        )
        @JvmStatic
        private fun scaleClientAfter(
            tracker: ClientTaskTracker,
            seconds: Float,
            block: () -> Unit
        ): ScheduledTask {
            return tracker.after(BattleTiming.scaleSeconds(seconds), block)
        }

        /**
         * This mirrors the server overload with a Level argument, but redirects the
         * ClientTaskTracker call instead.
         */
        @Redirect(
            method = ["afterOnClient(ILnet/minecraft/world/level/Level;Lkotlin/jvm/functions/Function0;)Lcom/cobblemon/mod/common/api/scheduling/ScheduledTask;"],
            at = At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/api/scheduling/ClientTaskTracker;after(FLkotlin/jvm/functions/Function0;)Lcom/cobblemon/mod/common/api/scheduling/ScheduledTask;", remap = false)
        )
        @JvmStatic
        private fun scaleClientAfterWithLevel(
            tracker: ClientTaskTracker,
            seconds: Float,
            block: () -> Unit
        ): ScheduledTask {
            return tracker.after(BattleTiming.scaleSeconds(seconds), block)
        }
    }
}
