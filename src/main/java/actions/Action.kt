package actions

/** RxJava 2's Action under the name these files import. */
typealias Action = io.reactivex.functions.Action
