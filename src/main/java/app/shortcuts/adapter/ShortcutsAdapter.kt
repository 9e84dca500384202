package app.shortcuts.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.shortcuts2.SelectorShortcutUiEntity
import com.norvivex.flex.legacy.databinding.ElementShortcutsSimpleItemBinding

/**
 * The shortcut selector's grid: each tile shows a shortcut's icon and title and is selected while
 * the shortcut is on the short list; a tap hands the tile's shortcut to [clickHandler].
 */
class ShortcutsAdapter(
    private val clickHandler: (SelectorShortcutUiEntity) -> Unit
) : RecyclerView.Adapter<ShortcutsAdapter.TileHolder>() {

    private var shortcuts: List<SelectorShortcutUiEntity> = emptyList()

    fun update(shortcuts: List<SelectorShortcutUiEntity>) {
        this.shortcuts = shortcuts
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = shortcuts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder =
        TileHolder(ElementShortcutsSimpleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        val shortcut = shortcuts[position]
        holder.binding.imageViewShortcutIcon.setImageResource(shortcut.iconRes)
        holder.binding.tvShortcutLabel.setText(shortcut.titleRes)
        holder.binding.root.isSelected = shortcut.shortlisted
        holder.binding.root.setOnClickListener { clickHandler(shortcut) }
    }

    class TileHolder(val binding: ElementShortcutsSimpleItemBinding) : RecyclerView.ViewHolder(binding.root)
}
