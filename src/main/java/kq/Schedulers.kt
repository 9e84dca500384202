package kq

/** RxJava 2's Schedulers, fields in the order RxJava declares them. */
object RxJavaSchedulers {
    @JvmField val a: io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.single()
    @JvmField val b: io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.computation()
    @JvmField val c: io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.io()
    @JvmField val d: io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.trampoline()
    @JvmField val e: io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.newThread()
}

/** The same Schedulers as the files call them by name. */
object Schedulers {
    @JvmField val IO: io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.io()
    @JvmField val c: io.reactivex.Scheduler = IO
    @JvmStatic fun io(): io.reactivex.Scheduler = IO
    @JvmStatic fun computation(): io.reactivex.Scheduler = io.reactivex.schedulers.Schedulers.computation()
}
