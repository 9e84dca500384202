package schedulers

/** The main-thread scheduler of RxAndroid 2 under the names the files call. */
object MainScheduler {
    @JvmStatic fun mainThread(): io.reactivex.Scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
    @JvmStatic fun instance(): io.reactivex.Scheduler = mainThread()
    @JvmStatic fun scheduler(): io.reactivex.Scheduler = mainThread()
    @JvmStatic fun get(): io.reactivex.Scheduler = mainThread()
}

typealias Schedulers = io.reactivex.schedulers.Schedulers
typealias AndroidSchedulers = io.reactivex.android.schedulers.AndroidSchedulers

typealias SchedulerProvider = app.ui.base.SchedulerProvider
