/*
 * Breaks ties left by the wrapped comparator with ascending task id; both items must be
 * WelsaFenTodoTask or the casts throw.
 */
package callbacks

import app.pelletia.WelsaFenTodoTask

class TaskIdChainComparator<T>(
    val comparator: Comparator<T>
) : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        val result = comparator.compare(first, second)
        return if (result == 0) compareValues((first as WelsaFenTodoTask).id, (second as WelsaFenTodoTask).id) else result
    }
}
