// RxJava 2's Predicate and Consumer under the names the function dispatchers implement.
package callbacks

typealias Condition<T> = io.reactivex.functions.Predicate<T>
typealias Consumer2<T> = io.reactivex.functions.Consumer<T>
