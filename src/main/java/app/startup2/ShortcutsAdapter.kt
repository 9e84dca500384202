/*
 * Shows the actions list as rows with an icon and a title. Each row's click goes through
 * ActionClickListener kind 0 back to onActionClick. The row equal to selectedAction is drawn as
 * selected. The adapter never notifies itself, so callers must notify it after changing actions or
 * selectedAction.
 */
package app.startup2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.feature.MenuEntry
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.BottomNavigationShortcutsItemBinding

class ShortcutsAdapter(val onActionClick: (MenuEntry) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The row count and each bound row read this list directly, so its order is the display order.
     */
    val actions = ArrayList<MenuEntry>()
    var selectedAction: MenuEntry? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ShortcutViewHolder(
            BottomNavigationShortcutsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val shortcutHolder = holder as ShortcutViewHolder
        val action: MenuEntry = actions[position]
        shortcutHolder.binding.icon.setImageResource(action.icon)
        shortcutHolder.binding.icon.imageTintList =
            ContextCompat.getColorStateList(shortcutHolder.itemView.context, R.color.bottom_navigation_item_color)
        shortcutHolder.binding.title.setText(action.title)
        // The listener is rebuilt on every bind, so a recycled row always reports the entry it now
        // shows.
        shortcutHolder.itemView.setOnClickListener(ActionClickListener(this, action, 0))
        // The match uses MenuEntry equality, and a null selection leaves every row unselected.
        shortcutHolder.itemView.isSelected = selectedAction == action
    }

    override fun getItemCount(): Int = actions.size

    inner class ShortcutViewHolder(val binding: BottomNavigationShortcutsItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
