/*
 * RecyclerView adapter that lists video-stream events as icon-and-title rows and marks one
 * selected event. onCreateViewHolder inflates the rows. onBindViewHolder fills each row, compares
 * its item with selectedItem and wires the row's click to onItemClick. Callers change items and
 * selectedItem directly and must then notify the adapter.
 */
package app.debuglog

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.legacy.databinding.ItemVideoStreamsEventBinding
import videostreams.VideoStreamsEventData

class EventsAdapter(
    val onItemClick: (VideoStreamsEventData) -> Unit
) : RecyclerView.Adapter<EventsAdapter.EventViewHolder>() {

    /**
     * Mutable backing list; a change only shows after a notify call.
     */
    val items = ArrayList<VideoStreamsEventData>()

    var selectedItem: VideoStreamsEventData? = null

    inner class EventViewHolder(val binding: ItemVideoStreamsEventBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val view: View = binding.root
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : EventViewHolder {
        val binding = ItemVideoStreamsEventBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return EventViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    /** Rebinds the rows so that the old and the new selected item show their new state. */
    fun notifySelectionChanged() = notifyDataSetChanged()

    override fun onBindViewHolder(
        holder: EventViewHolder,
        position: Int
    ) {
        val item = items[position]
        holder.binding.icon.setImageResource(item.iconRes)
        holder.binding.text.setText(item.title)
        // Compared with ==, so the match follows VideoStreamsEventData's equals.
        val isSelected = selectedItem == item
        holder.view.isSelected = isSelected
        holder.binding.text.setTypeface(null, if (isSelected) Typeface.BOLD_ITALIC else Typeface.NORMAL)
        // Set again on every bind, so a recycled row clicks its current item.
        holder.view.setOnClickListener {
            onItemClick(item)
        }
    }

}
