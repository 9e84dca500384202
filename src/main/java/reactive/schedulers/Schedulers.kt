package reactive.schedulers

/** RxJava 2's schedulers and the main-thread scheduler under the names these files import. */
typealias Schedulers = io.reactivex.schedulers.Schedulers
typealias MainScheduler = schedulers.MainScheduler
