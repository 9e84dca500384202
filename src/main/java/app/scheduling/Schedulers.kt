// Local name for RxJava 2's Schedulers (ConnectionManager), handed on to RxJava 2.
package app.scheduling

typealias Schedulers = io.reactivex.schedulers.Schedulers
