/*
 * Shows a titled list of selectable items that can be collapsed, with a three-state select-all
 * checkbox. setItems works out selectionState from the items and repaints the checkbox through
 * updateCheckedState. It then passes the list to the adapter and, once the list is applied,
 * animates the list's height toward its item count capped by setRecyclerMaxHeight. Clicks on items
 * and on the checkbox only go to the two listener properties, so callers must call setItems again
 * to show a new selection.
 */
package com.norvivex.flex.features.chat.presentation.creation.components

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.SimpleItemAnimator
import app.chat.chipinput.AccordionSelectorAdapter
import app.chat.chipinput.AccordionSelectorItem
import app.chat.chipinput.HeightAnimationListener
import app.chat.chipinput.SelectionMode
import app.log.AppLogger
import app.util.makeGone
import app.util.setSelectableBackground
import app.util.updateVisibility
import com.norvivex.flex.features.chat.databinding.ViewAccordionSelectorBinding
import density.DensityUtils

class AccordionSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val binding: ViewAccordionSelectorBinding = ViewAccordionSelectorBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )
    private val adapter = AccordionSelectorAdapter(::onItemClick)
    /**
     * Public and writable, so a caller that sets it directly must then call updateCheckedState for
     * the checkbox to follow.
     */
    var selectionState: SelectionMode = SelectionMode.NONE
    private var heightAnimator: ValueAnimator? = null
    private var expanded = false
    /**
     * Reads and writes the flag only; setting it does not show, hide or resize the list.
     */
    var isExpanded: Boolean get() = expanded; set(value) { expanded = value }

    private var recyclerMaxHeight = Int.MAX_VALUE

    var onItemClickListener: ((AccordionSelectorItem) -> Unit)? = null
    var onMultiSelectClickListener: ((SelectionMode) -> Unit)? = null

    init {
        (binding.recyclerViewItems.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        with(binding.recyclerViewItems) {
            setAdapter(this@AccordionSelectorView.adapter)
        }
        binding.frameLayoutCheckboxClickArea.setOnClickListener {
            // Passes the current mode rather than a new one, so the listener decides the next
            // selection.
            onMultiSelectClickListener?.invoke(selectionState)
        }
        binding.imageViewExpandButton.setSelectableBackground()
        binding.imageViewExpandButton.setOnClickListener {
            expanded = !expanded
            binding.recyclerViewItems.updateVisibility(expanded)
            // The height is recomputed from the item count on every toggle, whether the list was
            // just shown or hidden.
            updateRecyclerHeight2()
        }

        binding.recyclerViewItems.makeGone()
        binding.imageViewExpandButton.isActivated = expanded
    }

    private fun onItemClick(item: AccordionSelectorItem) {
        onItemClickListener?.invoke(item)
    }

    fun setItems(items: List<AccordionSelectorItem>) {
        // all() is true for an empty list, hence the inner isEmpty check; e.g. 3 items with 2
        // selected gives SOME, 3 of 3 gives ALL, and 0 items gives NONE.
        selectionState = when {
            items.all { it.selected } -> {
                if (items.isEmpty()) {
                    SelectionMode.NONE
                } else {
                    SelectionMode.ALL
                }
            }

            items.any { it.selected } -> {
                SelectionMode.SOME
            }

            else -> {
                SelectionMode.NONE
            }
        }
        updateCheckedState()

        // The height update runs in the submit callback so adapter.itemCount already reflects the
        // new list.
        adapter.submitItems(items) {
            updateRecyclerHeight2()
        }
    }

    private fun updateRecyclerHeight2() {
        // Each row counts as the pixel value returned for 48f; e.g. if that is 96 and there are 5
        // items, height is 480, and a cap of 300 brings it down to 300.
        val density = DensityUtils.dpToPx(48f).toInt()
        val itemCount = adapter.itemCount

        var height = itemCount * density

        if (height > recyclerMaxHeight) {
            height = recyclerMaxHeight
        }

        AppLogger.warning { "updateRecyclerHeight(${binding.textViewLabel.text}): recyclerMaxHeightPx=$recyclerMaxHeight, height=$height" }

        // Cancelling first keeps an earlier animation from writing heights after this one starts.
        heightAnimator?.cancel()

        val expectedHeight = height
        // No animator is created when the list already has the target height, so repeated calls
        // with unchanged items change nothing.
        if (binding.recyclerViewItems.height != expectedHeight) {
            heightAnimator = ValueAnimator.ofInt(binding.recyclerViewItems.height, expectedHeight)
            heightAnimator?.apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 500
                addUpdateListener(HeightAnimationListener(this@AccordionSelectorView))
                start()
            }
        }
    }

    /**
     * SOME is shown as checked but not activated and ALL as checked and activated, so the
     * activated state is what tells partial from full selection.
     */
    fun updateCheckedState() {
        when (selectionState) {
            SelectionMode.NONE -> {
                binding.checkboxMultiSelected.isChecked = false
                binding.checkboxMultiSelected.isActivated = false
                binding.frameLayoutCheckboxClickArea.isActivated = false
            }

            SelectionMode.SOME -> {
                binding.checkboxMultiSelected.isChecked = true
                binding.checkboxMultiSelected.isActivated = false
                binding.frameLayoutCheckboxClickArea.isActivated = false
            }

            SelectionMode.ALL -> {
                binding.checkboxMultiSelected.isChecked = true
                binding.checkboxMultiSelected.isActivated = true
                binding.frameLayoutCheckboxClickArea.isActivated = true
            }
        }
    }

    fun setRecyclerMaxHeight(heightPx: Int) {
        AppLogger.warning {
            "setRecyclerMaxHeight: heightPx=$heightPx"
        }
        this.recyclerMaxHeight = heightPx
        updateRecyclerHeight2()
    }

    fun setTitle(title: String) {
        binding.textViewLabel.text = title
    }

    fun setTitleResource(@StringRes title: Int) {
        setTitle(context.getString(title))
    }
}
