package app.functions

/** RxJava 2's Action under the name the beacon placement callbacks import. */
typealias Action = io.reactivex.functions.Action
