/*
 * Receives notifications from ItemDiffCallback during a DiffUtil comparison and decides whether
 * two entries are the same item.
 */
package listdiff

interface DiffItemCallback<T> {
    fun onItemChanged(oldItem: Any?, newItem: Any?)
    fun onContentChecked(oldItem: Any?, newItem: Any?)
    fun isSameItem(oldItem: T?, newItem: T?): Boolean
}
