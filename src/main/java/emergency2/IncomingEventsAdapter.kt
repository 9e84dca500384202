/*
 * Shows incoming emergency events as rows with an icon and a title, and highlights one selected
 * event. Callers fill the public items list directly, and select stores the chosen event and
 * rebinds every row. Each bind compares the row's item with selectedEvent to set the selected
 * state and the title style.
 */
package emergency2

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.legacy.databinding.ItemIncomingEmergencyEventBinding
import app.accounts.handlers.AccountSelectClickListener

internal class IncomingEventsAdapter(
    val onItemClick: (IncomingEmergencyData) -> Unit,
) : RecyclerView.Adapter<IncomingEventsAdapter.EventViewHolder>() {

    inner class EventViewHolder(val binding: ItemIncomingEmergencyEventBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * This list is changed from outside, and nothing here notifies the adapter when its contents
     * change.
     */
    val items = ArrayList<IncomingEmergencyData>()
    var selectedEvent: IncomingEmergencyData? = null

    /** Marks the event as selected and rebinds the rows, so the selection shows. */
    fun select(item: IncomingEmergencyData) {
        selectedEvent = item
        // A full rebind is used because both the old and the new selected rows must change.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EventViewHolder(ItemIncomingEmergencyEventBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val item = items[position]

        holder.binding.icon.setImageResource(item.iconRes)
        holder.binding.title.text = item.title

        // The check uses ==, which calls the item's equals, not identity.
        val isSelected = selectedEvent == item
        holder.itemView.isSelected = isSelected
        // Unselected rows are set back to NORMAL because a recycled holder may still carry
        // BOLD_ITALIC from another position.
        holder.binding.title.setTypeface(null, if (isSelected) Typeface.BOLD_ITALIC else Typeface.NORMAL)
        holder.itemView.setOnClickListener(AccountSelectClickListener(this, item, 1))
    }

    override fun getItemCount() = items.size
}
