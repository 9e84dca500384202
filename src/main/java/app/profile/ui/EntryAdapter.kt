/*
 * Shows each ProfileEntry as a row with its field name and field value. Callers fill the public
 * items list directly. Because the list has no notifying setter, callers must call a notify method
 * after changing it for the rows to refresh.
 */
package app.profile.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.legacy.databinding.ProfileEntryItemBinding
import userprofile.ProfileEntry

class EntryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions index straight into this list, so its order is the display order.
     */
    val items = arrayListOf<ProfileEntry>()

    inner class EntryViewHolder(binding: ProfileEntryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val root: View = binding.root
        val entryName: TextView = binding.nameView
        val entryValue: TextView = binding.valueView
    }

    override fun getItemCount() = items.size

    /**
     * attachToParent is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = EntryViewHolder(
        ProfileEntryItemBinding.inflate(
            /* inflater = */ LayoutInflater.from(parent.context),
            /* parent = */ parent, /* attachToParent = */ false
        )
    )

    /**
     * The cast holds because onCreateViewHolder only creates EntryViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = holder.let {
        it as EntryViewHolder
        val item = items[position]
        it.entryName.text = item.fieldName
        it.entryValue.text = item.fieldValue
    }
}
