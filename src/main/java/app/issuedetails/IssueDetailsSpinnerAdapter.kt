/*
 * Backs a spinner whose adapter position 0 is a hint row showing the label and the currently
 * selected item, with the real items shifted one position down. Selection lives in each model's
 * selected flag, which select sets and getItem(0) reads back. Callers pass item indices to
 * setSelectedPosition, while spinner callbacks use adapter positions.
 */
package app.issuedetails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import app.accounts.handlers.WelsaFenClickListener
import app.log.AppLogger
import app.util.DensityUtils
import com.norvivex.flex.ctech.R

class IssueDetailsSpinnerAdapter(
    context: Context,
    val items: List<LabeledSpinnerModel>,
    val hint: String,
) : ArrayAdapter<LabeledSpinnerModel>(context, 0, items) {
    companion object {
        const val HINT_POSITION = 0
    }

    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Position [HINT_POSITION] maps to the currently selected item; every other position
     * is shifted by one to skip the hint.
     */
    override fun getItem(position: Int): LabeledSpinnerModel? {
        if (position == HINT_POSITION) {
            return items.firstOrNull { it.selected }
        }

        // For example, adapter position 3 returns items[2].
        return super.getItem(position - 1)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
        // Drop-down rows are inflated fresh each time rather than reusing convertView; only the
        // hint row gets the selected layout and a click listener.
        val view: View = if (position == HINT_POSITION) {
            inflater.inflate(R.layout.item_issue_details_dropdown_selected, parent, false).apply {
                setOnClickListener(WelsaFenClickListener(parent, 1))
            }
        } else {
            inflater.inflate(R.layout.item_issue_details_dropdown, parent, false)
        }
        bindView(view, getItem(position))
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = convertView ?: inflater.inflate(R.layout.item_issue_details_spinner, parent, false)
        bindView(view, getItem(position))
        return view
    }

    fun bindView(view: View, model: LabeledSpinnerModel?) {
        view.findViewById<TextView>(R.id.textViewLabel)?.setText(hint)
        view.findViewById<TextView>(R.id.textViewItem)?.text = model?.text ?: ""
    }

    override fun getCount() = super.getCount() + 1

    /**
     * Disabling position 0 keeps the hint row from being picked in the drop-down.
     */
    override fun isEnabled(position: Int) = position != HINT_POSITION

    fun hasEnoughSpace(availableSpace: Int): Boolean {
        val layout = LinearLayout(context)
        val tmpView = inflater.inflate(R.layout.item_issue_details_dropdown, layout, false)

        // Starts from a 48dp allowance and adds the height of each item row, measured with
        // unbounded width and capped at 48dp. For example, at density 3 the start is 144px, and
        // three rows of 100px give 444px, so an availableSpace of 400 returns false.
        var popupHeight = DensityUtils.dpToPx(48f).toInt()
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val unspecified = View.MeasureSpec.makeMeasureSpec(popupHeight, View.MeasureSpec.AT_MOST)
        // positions 1 until getCount(), i.e. all items excluding the hint
        for (position in 1 until count) {
            getItem(position)?.let { bindView(tmpView, it) }
            tmpView.measure(widthSpec, unspecified)
            popupHeight += tmpView.measuredHeight
        }

        val hasEnoughSpace = availableSpace >= popupHeight

        AppLogger.warning {
            "hasEnoughSpaceToFitItems: $hasEnoughSpace, availableSpaceForAPopup=$availableSpace, popupHeight=$popupHeight"
        }

        return hasEnoughSpace
    }

    fun setSelectedPosition(spinner: AppCompatSpinner, position: Int) {
        // Position here is an index into items; an out-of-range index clears the selection without
        // moving the spinner.
        if (position in items.indices) {
            // shifted by one to skip the hint
            spinner.setSelection(position + 1)
            select(items[position])
        } else {
            select(null)
        }
    }

    fun select(model: LabeledSpinnerModel?) {
        items.forEach {
            // Matching is by text, so items that share a text are all selected, and a null model
            // clears every flag.
            it.selected = it.text == model?.text
        }
        notifyDataSetChanged()
    }
}
