package callrequest2

import mp.l_2

/**
 * Each list emitted by the filter stream is handed to l_2.fromIterable.
 */
object FlattenListFunction: (List<Any>) -> l_2<Any> {
    override fun invoke(it: List<Any>) = l_2.fromIterable(it)
}
