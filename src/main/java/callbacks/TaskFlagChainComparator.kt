package callbacks

import app.pelletia.WelsaFenTodoTask

// Mandatory tasks come first when the previous ordering is equal
class TaskFlagChainComparator<T>(
    val comparator: Comparator<T>
) : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        val result = comparator.compare(first, second)
        // Arguments are swapped because compareValues puts false before true; swapping puts
        // mandatory tasks first.
        return if (result == 0) compareValues((second as WelsaFenTodoTask).mandatory, (first as WelsaFenTodoTask).mandatory) else result
    }
}
