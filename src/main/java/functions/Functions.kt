// Local names for RxJava 2 functional interfaces, handed on to RxJava 2.
package functions

typealias Consumer<T> = io.reactivex.functions.Consumer<T>
typealias Function<T, R> = io.reactivex.functions.Function<T, R>
typealias Action = io.reactivex.functions.Action
typealias Predicate<T> = io.reactivex.functions.Predicate<T>
typealias BiFunction<T1, T2, R> = io.reactivex.functions.BiFunction<T1, T2, R>
