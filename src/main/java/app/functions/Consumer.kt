package app.functions

/** RxJava 2's Consumer under the name the status-message tile's task imports. */
typealias Consumer<T> = io.reactivex.functions.Consumer<T>
