/*
 * Renders an LwpSettingsItems list in a RecyclerView. getItemViewType maps each EmptyState entry
 * to view type 0 and every other entry to 1. onCreateViewHolder inflates a header or a settings
 * row for that type, and onBindViewHolder hands the entry at that position to the holder's bind.
 * Settings rows fill a title, a coloured value and a background from ItemBuilder states, then
 * rebuild one inflated sub-row per child ItemValue. The settings field is read on every count and
 * bind, so a replacement list only shows once the adapter is notified of the change.
 */
package app.lwp

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.ctech.R
import valviro.EmptyState
import valviro.ItemBuilder
import valviro.ItemSource
import valviro.ItemValue
import app.connection2.AppProvider

class LwpSettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts with the list built for mode 0 and no user properties, so a header and default rows
     * show until the field is replaced.
     */
    var settings: LwpSettingsItems? = LwpSettingsItems(
        0,
        null,
        AppProvider.resources2
    )

    /**
     * Common base so onBindViewHolder can cast any holder and call bind; the default bind ignores
     * the item.
     */
    abstract inner class SettingsHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(item: ItemSource) {}
    }

    inner class HeaderHolder(view: View) : SettingsHolder(view) {
        val subtitleView: TextView

        init {
            subtitleView = itemView.findViewById<TextView>(R.id.item_lwp_settings_subtitle)!!
        }

        /**
         * Ignores the item: the subtitle is formatted from a fixed app-name string, so every
         * header looks the same.
         */
        override fun bind(item: ItemSource) {
            val app = subtitleView.context.getString(R.string.app_tcommander)
            subtitleView.text = subtitleView.context.getString(R.string.lwp_settings_subtitle, app)
        }
    }

    inner class SettingsItemHolder(view: View) : SettingsHolder(view) {
        val titleView: TextView = itemView.findViewById<TextView>(R.id.item_lwp_settings_title)!!
        val valueView: TextView = itemView.findViewById<TextView>(R.id.item_lwp_settings_value)!!
        val subContainer: LinearLayout =
            itemView.findViewById<LinearLayout>(R.id.item_lwp_settings_sub_container)!!

        /**
         * Shared by the main row and each sub-row. Non-empty text wins and is drawn in the normal
         * colour; only when text is null or empty does the state ordinal pick a fixed label and
         * colour.
         */
        fun applyValue(view: TextView, item: ItemValue) {
            val colorGreen = ContextCompat.getColor(view.context, R.color.lwp_item_text_color_green)
            val colorNormalText = ContextCompat.getColor(view.context, R.color.lwp_item_text_color)
            val colorWhite = ContextCompat.getColor(view.context, R.color.white)

            if (TextUtils.isEmpty(item.text)) {
                // the state is an enum code, told apart by its ordinal
                val state = item.state.ordinal
                // Ordinals 0 and 4 give green text, 1 and 2 normal text, and 5 white; each sets
                // its own label.
                when (state) {
                    0 -> {
                        view.setTextColor(colorGreen)
                        view.setText(R.string.lwp_settings_enabled)
                    }
                    1 -> {
                        view.setTextColor(colorNormalText)
                        view.setText(R.string.lwp_settings_disabled)
                    }
                    2 -> {
                        view.setTextColor(colorNormalText)
                        view.setText(R.string.lwp_settings_not_active)
                    }
                    4 -> {
                        view.setTextColor(colorGreen)
                        view.setText(R.string.lwp_settings_active)
                    }
                    5 -> {
                        view.setTextColor(colorWhite)
                        view.setText(R.string.lwp_settings_inactive)
                    }
                }
            } else {
                view.setTextColor(colorNormalText)
                view.text = item.text
            }
        }

        override fun bind(item: ItemSource) {
            // Only ItemBuilder entries carry a title, states and children; any other source
            // returns early and leaves the row as it was last bound.
            if (item !is ItemBuilder) {
                return
            }

            titleView.setText(item.currentItem.title)
            applyValue(valueView, item.currentItem)

            // The builder's overall state picks the row background: ordinal 4 is green, 5 is red,
            // and any other ordinal gets the default item background. Every branch sets a colour
            // because holders are recycled, and a skipped branch would keep an old row's colour.
            val lwpState = item.lwpState.ordinal
            if (lwpState == 4) {
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        valueView.context,
                        R.color.lwp_green
                    )
                )
            } else if (lwpState == 5) {
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        valueView.context,
                        R.color.red_2
                    )
                )
            } else {
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        valueView.context,
                        R.color.lwp_item_background
                    )
                )
            }

            // Clears sub-rows left by a previous bind of this recycled holder; without it,
            // children would pile up on each rebind.
            subContainer.removeAllViews()
            for (subItem in item.items) {
                // Inflated with attachToRoot false so subContainer's layout params apply, then
                // added explicitly below.
                val view = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.item_lwp_settings_sub, subContainer, false)
                view.findViewById<TextView>(R.id.item_lwp_settings_title)!!.setText(subItem.title)
                val subValueView: TextView = view.findViewById<TextView>(R.id.item_lwp_settings_value)!!
                applyValue(subValueView, subItem)
                subContainer.addView(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // One row per entry, with the header entry included.
        return settings!!.items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The items list adds an EmptyState first, so position 0 becomes the header (type 0).
        if (settings?.items?.get(position) !is EmptyState) {
            return 1
        } else {
            return 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SettingsHolder).bind(settings!!.items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 must pair with HeaderHolder to match getItemViewType; every other type gets a
        // settings row.
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_lwp_header, parent, false)
            return HeaderHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_lwp_settings, parent, false)
            return SettingsItemHolder(view)
        }
    }
}
