// Local names for RxJava 2 functional interfaces, handed on to RxJava 2.
package functional

typealias Function5<T, R> = io.reactivex.functions.Function<T, R>
typealias Action = io.reactivex.functions.Action
typealias Consumer<T> = io.reactivex.functions.Consumer<T>
