/*
 * Scheduler source with three required methods; the other methods and properties are defaults that
 * call them, so an implementer supplies only mainThread, computation2 and io2.
 */
package app.ui.base

import mp.Scheduler

interface SchedulerProvider {
    fun mainThread(): Scheduler
    fun computation2(): Scheduler
    fun io2(): Scheduler

    // The names most callers use.
    fun ui(): Scheduler = mainThread()
    fun io(): Scheduler = io2()
    fun computation(): Scheduler = computation2()

    // ... and as properties.
    val io: Scheduler get() = io2()
    val ui: Scheduler get() = mainThread()
    /**
     * ui and main both return mainThread(), so they give the same scheduler.
     */
    val main: Scheduler get() = mainThread()
    val computation: Scheduler get() = computation2()
}
