// Local name for the RxJava 2 mapping function, handed on to RxJava 2.
package rxfunctions

typealias Function5<T, R> = io.reactivex.functions.Function<T, R>
