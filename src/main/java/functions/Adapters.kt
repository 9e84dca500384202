// The functional interfaces that the adapters of app.ptt5 implement beside RxJava 2's consumer,
// as the adapters are subscribed with it: plain tests and functions.
package functions

interface BooleanUnaryOperator<T> {
    fun test(a: T): Boolean
}

interface BiCondition<T1, T2> {
    fun test(a: T1, b: T2): Boolean
}

interface ResultListener<T1, T2, R> {
    fun apply(a: T1, b: T2): R
}
