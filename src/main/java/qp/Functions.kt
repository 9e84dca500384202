// RxJava 2 functional interfaces (package io.reactivex.functions), handed on to RxJava 2.
package qp

typealias Function<T, R> = io.reactivex.functions.Function<T, R>
typealias Consumer<T> = io.reactivex.functions.Consumer<T>
typealias Action = io.reactivex.functions.Action
typealias Predicate<T> = io.reactivex.functions.Predicate<T>
typealias BiConsumer<T1, T2> = io.reactivex.functions.BiConsumer<T1, T2>

/** RxJava 2's Predicate as the files implement it: its test under the minified name `a`. */
interface RxPredicate<T> : io.reactivex.functions.Predicate<T> {
    fun a(t: T): Boolean
    override fun test(t: T & Any): Boolean = a(t)
}

/** RxJava 2's BiPredicate as the files implement it: its test under the minified name `e`. */
fun interface RxBiPredicate<T1, T2> : io.reactivex.functions.BiPredicate<T1, T2> {
    fun e(t1: T1, t2: T2): Boolean
    override fun test(t1: T1 & Any, t2: T2 & Any): Boolean = e(t1, t2)
}
