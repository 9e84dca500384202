package app.rx.schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The scheduler the channel list filters its channels on, off the main thread. */
object RxSchedulers {
    val background: Scheduler get() = Schedulers.computation()
}
