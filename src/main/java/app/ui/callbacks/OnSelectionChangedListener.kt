package app.ui.callbacks

/**
 * Reports the new selected flag for the item at position.
 */
interface OnSelectionChangedListener { fun onSelectionChanged(position: Int, selected: Boolean) }
