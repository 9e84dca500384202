/*
 * Gives list items an id that defines their identity: items of the same runtime class are equal
 * exactly when their itemId matches, and hashCode is derived from that id. Lifecycle callbacks are
 * empty defaults, and several are final.
 */
package app.adapter2

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import listitem.ListItem

abstract class StableIdAdapter<VH : RecyclerView.ViewHolder> : ListItem<VH> {

	final override fun getItemId() = itemId
	@JvmField
	var itemId = -1L

	final override fun setItemId(itemId: Long) {
		this.itemId = itemId
	}

	override fun onViewRecycled(holder: VH) {
	}

	final override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder) {
	}

	override fun onViewAttachedToWindow(holder: VH) {
	}

	override fun onViewDetachedFromWindow(holder: VH) {
	}


	@CallSuper
	override fun onBindViewHolderPayloads(holder: VH, payloads: List<Any>) {
		// Clears the selected state on every payload bind, so an override that skips super keeps
		// stale selection.
		holder.itemView.isSelected = false
	}


	final override fun onAttachedToRecyclerView() {
	}

	final override fun isEnabled() {
	}


	final override fun hashCode(): Int {
		return itemId.hashCode()
	}

	final override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || javaClass != other.javaClass) return false
		val otherT = other as? StableIdAdapter<*>
		return itemId == otherT?.itemId
	}
	
}
