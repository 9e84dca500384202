// Local name for RxJava 2's Schedulers (written by calls for statemachine.State), handed on to RxJava 2.
package app.schedulers

typealias Schedulers = io.reactivex.schedulers.Schedulers
