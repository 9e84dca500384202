/*
 * Shows ProfileOption items as a single-choice list with radio buttons. The selected field holds
 * the chosen option. Each bind gives the row a StatusClickListener, which updates selected,
 * reports the change through onSelect and rebinds every row. A Status item tints its button with
 * its own color. Other options are gray when unchecked and blue when checked.
 */
package app.profile.ui

import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ProfileStatusItemBinding
import userprofile.ProfileOption
import userprofile.Status

class StatusAdapter(val onSelect: (ProfileOption) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = arrayListOf<ProfileOption>()
    /**
     * Compared with ==, which calls equals, so an equal option in a refilled list still shows as
     * checked. Null leaves every row unchecked.
     */
    var selected: ProfileOption? = null

    inner class StatusViewHolder(binding: ProfileStatusItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val root: View = binding.root
        val title: TextView = binding.titleView
        val button: RadioButton = binding.selectButton
        /**
         * On API 23 and later, uses getColor(id, null) with no theme. Older versions use the
         * deprecated overload. Both return a packed ARGB int.
         */
        fun resolveColor(@ColorRes colorRes: Int): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.resources.getColor(colorRes, null)
            } else {
                @Suppress("DEPRECATION")
                itemView.resources.getColor(colorRes)
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = StatusViewHolder(
        binding = ProfileStatusItemBinding.inflate(
            /* inflater = */ LayoutInflater.from(parent.context), /* parent = */ parent,
            /* attachToParent = */ false
        )
    )

    /**
     * The cast holds because onCreateViewHolder only creates StatusViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        holder.let {
            it as StatusViewHolder
            val item = items[position]
            it.title.text = item.name
            if (item is Status) {
                // One tint for every state, so checked and unchecked differ only by the radio
                // drawable.
                it.button.buttonTintList = ColorStateList.valueOf(item.color)
            } else {
                val gray = it.resolveColor(R.color.gray_5)
                val blue = it.resolveColor(R.color.blue_3)
                // The negative attribute matches "not checked" and the first matching entry wins,
                // so an unchecked button is gray and a checked one is blue.
                it.button.buttonTintList = ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_checked)
                    ), intArrayOf(gray, blue)
                )
            }
            // The listener keeps the position from bind time, and the whole row is clickable.
            it.itemView.setOnClickListener(
                StatusClickListener(
                    adapter = this,
                    position = position
                )
            )
            // Recomputed on every bind, so a recycled holder never keeps a previous row's checked
            // state.
            it.button.isChecked = (selected == items[position])
        }
}
