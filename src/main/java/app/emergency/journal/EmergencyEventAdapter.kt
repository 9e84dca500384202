package app.emergency.journal

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feature.SelectionActionMode
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.flex.ctech.R
import emergency2.EmergencyEventMapper
import java.util.TreeSet

/**
 * Rows of the emergency journal, one event each. A tapped row becomes the selection shown in the
 * listener's action mode; onSelected runs after every selection change.
 */
class EmergencyEventAdapter(private val onSelected: () -> Unit) : RecyclerView.Adapter<EmergencyEventAdapter.EventHolder>() {

    var listener: SelectionActionMode? = null

    /** Every event received so far, one per event id. */
    val eventSet: MutableSet<EmergencyEventData> = TreeSet(compareBy<EmergencyEventData> { it.id })

    var items: Array<EmergencyEventData> = emptyArray()

    /** While set, new items are kept but the list is not redrawn. */
    var refreshSuspended = false

    var selectedPosition = RecyclerView.NO_POSITION

    inner class EventHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById<ImageView>(R.id.ivEmergencyEventIcon)!!
        val title: TextView = view.findViewById<TextView>(R.id.tvEmergencyEventTitle)!!
        val time: TextView = view.findViewById<TextView>(R.id.tvEmergencyEventTime)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EventHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_emergency_event, parent, false))

    override fun onBindViewHolder(holder: EventHolder, position: Int) {
        val event = items[position]
        holder.icon.setImageResource(EmergencyEventMapper.iconFor(event.type))
        holder.title.setText(EmergencyEventMapper.labelResFor(event.type))
        holder.time.text = DateFormat.getDateFormat(holder.itemView.context).format(event.createdAt) + " " +
            DateFormat.getTimeFormat(holder.itemView.context).format(event.createdAt)
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) {
                selectedPosition = current
                listener?.selectItem(items[current], holder.title.text.toString())
                notifySelectionChanged(current)
            }
        }
    }

    override fun getItemCount() = items.size

    fun refresh() = notifyDataSetChanged()

    /** Redraws the rows after the selection moved to position. */
    fun notifySelectionChanged(position: Int) {
        notifyDataSetChanged()
        onSelected()
    }

    fun clearSelection() {
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }
}
