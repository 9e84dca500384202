// Local names for RxJava 2 types, handed on to RxJava 2.
package app.reactive

typealias Observable<T> = io.reactivex.Observable<T>
typealias Maybe<T> = io.reactivex.Maybe<T>
typealias Scheduler = io.reactivex.Scheduler
typealias Consumer<T> = io.reactivex.functions.Consumer<T>
typealias RxConsumer<T> = io.reactivex.functions.Consumer<T>
typealias RxFunction<T, R> = io.reactivex.functions.Function<T, R>
