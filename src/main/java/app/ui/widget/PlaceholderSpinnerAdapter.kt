/*
 * Backs a spinner whose adapter position 0 is a "no selection" placeholder ahead of the real
 * items, which sit one position later. Position 0 shows red placeholder text when selected, shows
 * as an empty row in the drop-down, and is disabled. Every other position is bound by bindRow. The
 * tag "No Selection" marks placeholder views so they are never reused for real rows.
 */
package app.ui.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.norvivex.flex.ctech.R

class PlaceholderSpinnerAdapter<T>(context: Context) :
		ArrayAdapter<T>(context, android.R.layout.simple_spinner_item, android.R.id.text1, ArrayList()) {

	private val placeholderText = R.string.beacon_placement_level_no_selection
	private val selectedItemLayout = android.R.layout.simple_spinner_item
	private val selectedItemTextViewId = android.R.id.text1
	private val dropDownItemLayout = android.R.layout.simple_spinner_dropdown_item
	private val inflater = lazy(InflaterProvider(context))
	private val placeholderColor = R.color.red_2

	init {
		setDropDownViewResource(dropDownItemLayout)
	}

	override fun getCount(): Int {
		// Add 1 to the parent count to accommodate our placeholder
		val superCount = super.getCount()
		// An empty list reports 0 rows, so no placeholder row is shown until an item is added.
		return if (superCount == 0) superCount else superCount + 1
	}

	override fun getItem(position: Int): T? {
		// Return null for the placeholder position.
		// All real items start at index 1.
		return if (position < 1) null else super.getItem(position - 1)
	}

	override fun getItemId(position: Int): Long {
		// The placeholder gets id -1; real rows use the parent's id for the shifted index.
		return if (position < 1) position.toLong() - 1 else super.getItemId(position - 1)
	}

	override fun getPosition(item: T?): Int {
		// When finding the position of an item, shift it by 1
		// to account for the placeholder at index 0.
		return super.getPosition(item) + if (count >= 1) 1 else 0
	}

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		return if (position == 0) {
			// The placeholder is always inflated fresh and never takes convertView. Its tag keeps
			// bindRow from recycling a red-text view for a real item.
			val view = inflater.value.inflate(selectedItemLayout, parent, false)
			val textView = view.findViewById<TextView?>(selectedItemTextViewId)
			textView?.setText(placeholderText)
			textView?.setTextColor(ResourcesCompat.getColor(parent.resources, placeholderColor, null))
			view.tag = "No Selection"
			view
		} else {
			bindRow(selectedItemLayout, position, convertView, parent)
		}
	}

	override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
		return if (position == 0) {
			// The drop-down placeholder is a bare View with no TextView. Its tag makes bindRow
			// inflate a new row rather than reuse it.
			return View(parent.context).also { it.tag = "No Selection" }
		} else {
			bindRow(dropDownItemLayout, position, convertView, parent)
		}
	}

	private fun bindRow(layoutId: Int, position: Int, convertView: View?, parent: ViewGroup): View {
		// A view tagged as the placeholder is either a bare View or red-text view, so it is
		// replaced rather than reused.
		val view = if (convertView == null || convertView.tag == "No Selection") {
			inflater.value.inflate(layoutId, parent, false)
		} else {
			convertView
		}

		val textView = view.findViewById<TextView?>(selectedItemTextViewId)
		// getItem already subtracts 1, so the adapter position is passed unchanged. Example:
		// position 2 shows the parent's item 1.
		textView?.text = getItem(position).toString()

		return view
	}

	/**
	 * Placeholder and real rows share one type, so recycled placeholders can reach bindRow; its
	 * tag check handles them.
	 */
	override fun getItemViewType(position: Int): Int {
		return 0
	}

	override fun getViewTypeCount(): Int {
		return 1
	}

	override fun hasStableIds(): Boolean {
		return false
	}

	override fun isEnabled(position: Int): Boolean {
		// Position 0 is the placeholder and is disabled.
		return position != 0
	}

	override fun areAllItemsEnabled(): Boolean {
		return false // Confirms item 0 is not enabled
	}
}
