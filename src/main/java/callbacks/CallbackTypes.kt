// RxJava 2's Predicate under the name the function dispatchers implement.
package callbacks

typealias Condition<T> = io.reactivex.functions.Predicate<T>
