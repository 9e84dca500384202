package rxjava

/** RxJava 2's schedulers under the name these files import. */
typealias Schedulers = io.reactivex.schedulers.Schedulers
