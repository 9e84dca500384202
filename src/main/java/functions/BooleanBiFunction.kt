// RxJava 2's BiFunction under the name the two-argument kinded callbacks implement.
package functions

typealias BooleanBiFunction<T1, T2, R> = io.reactivex.functions.BiFunction<T1, T2, R>
