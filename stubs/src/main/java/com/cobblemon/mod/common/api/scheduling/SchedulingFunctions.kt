package com.cobblemon.mod.common.api.scheduling

import java.util.concurrent.CompletableFuture
import net.minecraft.world.level.Level

/* Cobblemon stand-in: the scheduling helpers the battle code calls. */

fun after(ticks: Int, seconds: Float, serverThread: Boolean, action: () -> Unit) {
    (if (serverThread) ServerTaskTracker else ClientTaskTracker).after(seconds + ticks / 20F, action)
}

fun afterOnServer(seconds: Float, action: () -> Unit): ScheduledTask = ServerTaskTracker.after(seconds, action)

fun afterOnServer(ticks: Int, level: Level, action: () -> Unit): ScheduledTask = ServerTaskTracker.after(ticks / 20F, action)

fun afterOnClient(seconds: Float, action: () -> Unit): ScheduledTask = ClientTaskTracker.after(seconds, action)

fun afterOnClient(ticks: Int, level: Level, action: () -> Unit): ScheduledTask = ClientTaskTracker.after(ticks / 20F, action)

fun delayedFuture(seconds: Float): CompletableFuture<Unit> {
    val future = CompletableFuture<Unit>()
    ServerTaskTracker.after(seconds) { future.complete(Unit) }
    return future
}
