/*
 * Shows the selected incoming emergency event, plus a list and a count badge when more than one
 * event is present. setData diffs the new items against the adapter's items, replaces them and
 * dispatches the changes. setSelected marks an item in the adapter and fills in the header icon,
 * title and badge background. A click on the header sends the adapter's selected event to
 * listener.
 */
package com.norvivex.flex.features.emergency.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ViewEmergencyBadgedBinding
import emergency2.EventsDiffCallback
import emergency2.IncomingEmergencyData
import emergency2.IncomingEventsAdapter
import emergency2.ItemSelectedReference
import util.makeGone
import util.makeVisible

class EmergencyBadgedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = NO_STYLE
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var listener: ((IncomingEmergencyData) -> Unit)? = null

    private val adapter = IncomingEventsAdapter(ItemSelectedReference(this))

    /**
     * The layout is inflated with this view as its parent, so it is attached here and then bound.
     */
    var binding = ViewEmergencyBadgedBinding.bind(View.inflate(context, R.layout.view_emergency_badged, this))

    init {
        binding.eventsList.adapter = adapter
        // Assumes an event has already been selected, since selectedEvent is asserted non-null. If
        // listener is null, the click is ignored.
        binding.incomingEventBinding.root.setOnClickListener { listener?.invoke(adapter.selectedEvent!!) }
    }

    fun setData(newItems: List<IncomingEmergencyData>) {
        // The diff is computed in full before the old items are cleared, so it compares the
        // previous list with the new one.
        val diffResult = DiffUtil.calculateDiff(EventsDiffCallback(adapter.items, newItems))
        adapter.items.clear()
        adapter.items.addAll(newItems)
        diffResult.dispatchUpdatesTo(adapter)
        val count = newItems.size
        // For example, three items show the list and the badge text "3". One item or an empty list
        // hides both.
        if (count > 1) {
            binding.eventsContainer.makeVisible()
            binding.badgeText.text = count.toString()
            binding.badgeText.makeVisible()
        } else {
            binding.eventsContainer.makeGone()
            binding.badgeText.makeGone()
        }

    }

    fun setSelected(item: IncomingEmergencyData) {
        adapter.select(item)
        // Audio events get their own badge background; every other event type the emergency one.
        val backgroundResource = when (item.eventType) {
            EmergencyEventType.AUDIO -> R.drawable.background_emergency_badge_audio
            else -> R.drawable.background_emergency_badge
        }
        binding.badgeText.setBackgroundResource(backgroundResource)

        binding.incomingEventBinding.icon.setImageResource(item.iconRes)
        binding.incomingEventBinding.title.text = item.title
    }

    private companion object {
        /**
         * Zero means no default style attribute is applied.
         */
        const val NO_STYLE = 0
    }

}
