package app.ui.callbacks

/**
 * Reports the new selected flag for the item with the id.
 */
interface OnSelectionChangedListener { fun onSelectionChanged(id: Long, isSelected: Boolean) }
