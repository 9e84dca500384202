/*
 * A compound view that shows the selected video stream event as its main item and the events in a
 * list with a count badge. setData diffs the new list against the adapter's items, then replaces
 * them and dispatches the changes. setSelected marks the item in the adapter and copies its icon
 * and title into the main item. Clicks go through BadgedClickListener and BadgedItemSelectHandler,
 * which both receive this view, and listener holds the caller's callback.
 */
package com.norvivex.flex.features.video_streams.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ViewVideoStreamsBadgedBinding
import app.debuglog.BadgedClickListener
import app.debuglog.BadgedItemSelectHandler
import app.debuglog.EventsAdapter
import app.debuglog.EventsDiffCallback
import util.makeGone
import util.makeVisible
import videostreams.VideoStreamsEventData

class VideoStreamsBadgedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init right after inflation, so it is ready once the constructor returns.
     */
    lateinit var binding: ViewVideoStreamsBadgedBinding
    val adapter = EventsAdapter(BadgedItemSelectHandler(this))
    /**
     * The renamed JVM setter keeps it from clashing with the explicit setListener function below,
     * which has the same signature.
     */
    @set:JvmName("setListenerValue")
    var listener: ((VideoStreamsEventData) -> Unit)? = null

    init {
        inflate(context, R.layout.view_video_streams_badged, this)
        binding = ViewVideoStreamsBadgedBinding.bind(this)

        binding.events.adapter = adapter

        binding.mainItem.clickArea.setOnClickListener(BadgedClickListener(this))
    }

    fun setData(newItems: List<VideoStreamsEventData>) {
        // calculateDiff runs right away against the current adapter list, so it must finish before
        // that list is cleared below.
        val diffResult = DiffUtil.calculateDiff(
            EventsDiffCallback(adapter.items, newItems)
        )

        adapter.items.clear()
        adapter.items.addAll(newItems)
        diffResult.dispatchUpdatesTo(adapter)

        val size = newItems.size
        // Three items show a badge reading "3"; with zero or one item the badge and events
        // container are hidden, and nothing here makes the container visible again.
        if (size > 1) {
            binding.badge.text = size.toString()
            binding.badge.makeVisible()
        } else {
            binding.eventsContainer.makeGone()
            binding.badge.makeGone()
        }
    }

    fun setSelected(item: VideoStreamsEventData) {
        adapter.selectedItem = item
        // The selection is stored first so the rows redraw against the new selected item.
        adapter.notifySelectionChanged()

        binding.badge.setBackgroundResource(R.drawable.background_video_streams_badge)

        binding.mainItem.icon.setImageResource(item.iconRes)
        binding.mainItem.title.text = item.title
    }

    fun setListener(listener: ((VideoStreamsEventData) -> Unit)?) {
        this.listener = listener
    }
}
