package predicates

import io.reactivex.functions.Predicate

/**
 * A typed test as an RxJava Predicate (StreamingController's one-shot "no view bound" filter);
 * kind changes nothing.
 */
class Consumer<T : Any>(private val test: (T) -> Boolean, private val kind: Int) : Predicate<T> {
    override fun test(t: T): Boolean = test.invoke(t)
}
