/*
 * Pushes each received list into the given subject's onNext.
 */
package app.listening

import lq.a_2

class OnNextForwarder2<T>(private val subject: a_2<List<T>>) : (List<T>) -> Unit {

    override fun invoke(list: List<T>) {
        subject.onNext(list)
    }
}
