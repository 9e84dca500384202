package op

/** RxAndroid 2's AndroidSchedulers under its minified name and local names. */
object a_2 {
    @JvmStatic fun a(): io.reactivex.Scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
}

object MainScheduler {
    @JvmStatic fun mainThread(): io.reactivex.Scheduler = a_2.a()
    @JvmStatic fun get(): io.reactivex.Scheduler = a_2.a()
}

typealias AndroidSchedulers = io.reactivex.android.schedulers.AndroidSchedulers
