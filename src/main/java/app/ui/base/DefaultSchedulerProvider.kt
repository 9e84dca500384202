/*
 * Supplies the standard schedulers: the Android main thread for mainThread, and the computation
 * and io schedulers for the other two.
 */
package app.ui.base

import kq.Schedulers
import mp.Scheduler
import op.AndroidSchedulers

class DefaultSchedulerProvider : SchedulerProvider {
    override fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    override fun computation2(): Scheduler = Schedulers.computation()

    override fun io2(): Scheduler = Schedulers.io()
}
