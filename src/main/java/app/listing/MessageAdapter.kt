/*
 * Shows sent messages in a RecyclerView, each row with its text and its formatted creation time.
 * Assigning items redraws the whole list. Every row uses the same layout, whose resource id
 * doubles as the view type that is passed to the inflater.
 */
package app.listing

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.items.MessageItem
import app.util.ViewInflater
import com.norvivex.flex.ctech.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.properties.Delegates

/**
 * Adapter providing a binding from local [MessageItem]s to views that are displayed within
 * a RecyclerView.
 */
@SuppressLint("NotifyDataSetChanged")
class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any assignment, even of an equal list, calls notifyDataSetChanged; changing a list in place
     * triggers nothing, so assign a new list.
     */
    var items: List<MessageItem> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MessageViewHolder
        val message = items[position]
        // Both TextViews must exist in the inflated layout; the !! throws if either id is missing.
        val messageText = holder.view.findViewById<TextView>(R.id.textView_message_text)!!
        val createdAt = holder.view.findViewById<TextView>(R.id.textView_message_createdAt)!!
        messageText.text = message.text
        createdAt.text = dateFormatter.format(message.createdAt)
    }

    /**
     * Returns the layout resource id as the view type, so onCreateViewHolder can inflate it
     * directly.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_message_right
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewInflater.inflate(parent, viewType)
        return MessageViewHolder(view)
    }

    inner class MessageViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * Shared by all adapters; formats as 24-hour time, a dash, then two-digit day, month and
         * year. SimpleDateFormat is not thread-safe, so use it only from the binding thread.
         */
        private val dateFormatter = SimpleDateFormat("HH:mm - dd.MM.yy", Locale.US)
    }
}
