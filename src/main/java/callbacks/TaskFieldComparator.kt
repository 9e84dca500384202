package callbacks

import app.pelletia.WelsaFenTodoTask

// Orders tasks by priority, highest first
class TaskFieldComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Arguments are swapped for descending order; T must be a WelsaFenTodoTask or the cast
        // throws.
        return compareValues((second as WelsaFenTodoTask).priority, (first as WelsaFenTodoTask).priority)
    }
}
