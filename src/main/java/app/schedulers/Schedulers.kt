package app.schedulers

/** RxJava 2's schedulers under the name the state machines import. */
typealias Schedulers = io.reactivex.schedulers.Schedulers
