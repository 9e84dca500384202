package app.ui.base

import mp.Scheduler

/**
 * Callers get schedulers through this interface instead of fixed static ones.
 */
interface SchedulerProvider {
    fun mainThread(): Scheduler
    fun computation2(): Scheduler
    fun io2(): Scheduler
}
