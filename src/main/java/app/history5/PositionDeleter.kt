/*
 * Removes one item by its list position; HistoryAdapter implements it.
 */
package app.history5

interface PositionDeleter {
    fun deleteAt(position: Int)
}
