package reactive.functions

/** RxJava 2's Action under the name the call features import it by. */
typealias Action = io.reactivex.functions.Action
