// Local names for RxJava 2 functional interfaces, handed on to RxJava 2.
package functional

typealias Action = io.reactivex.functions.Action
typealias Consumer<T> = io.reactivex.functions.Consumer<T>
