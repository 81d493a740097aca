package com.cobblemon.mod.common.api.scheduling

import kotlin.math.ceil

/** Cobblemon stand-in: something that runs a block after a wait in seconds. */
interface Schedulable {
    fun after(seconds: Float, action: () -> Unit): ScheduledTask
}

/** Cobblemon stand-in: a block waiting for its tick. */
class ScheduledTask(val dueTick: Long, val action: () -> Unit)

/** Cobblemon stand-in: counts ticks (20 a second of game time) and runs each task once its tick is reached. */
open class TaskTracker : Schedulable {
    var ticks = 0L
        private set
    private val tasks = mutableListOf<ScheduledTask>()

    override fun after(seconds: Float, action: () -> Unit): ScheduledTask {
        val task = ScheduledTask(ticks + ceil(seconds * 20.0).toLong(), action)
        tasks.add(task)
        return task
    }

    fun update() {
        ticks++
        val due = tasks.filter { it.dueTick <= ticks }
        tasks.removeAll(due)
        due.forEach { it.action() }
    }
}

/** Cobblemon stand-in: the server thread's task tracker. */
object ServerTaskTracker : TaskTracker()

/** Cobblemon stand-in: the client thread's task tracker. */
object ClientTaskTracker : TaskTracker()
