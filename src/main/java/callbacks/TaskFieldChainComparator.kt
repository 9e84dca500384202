/*
 * Extends the wrapped comparator: on a tie, tasks are ordered by title ascending with null titles
 * first; both items must be WelsaFenTodoTask or the cast throws.
 */
package callbacks

import app.pelletia.WelsaFenTodoTask

class TaskFieldChainComparator<T>(
    val comparator: Comparator<T>
) : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        val result = comparator.compare(first, second)
        return if (result == 0) compareValues((first as WelsaFenTodoTask).title, (second as WelsaFenTodoTask).title) else result
    }
}
