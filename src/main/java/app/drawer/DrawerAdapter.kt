/*
 * Shows the drawer's menu entries in a RecyclerView and is also the mutable list that holds them.
 * Every list operation acts on the private items list and none of them notifies the RecyclerView,
 * so callers must call notifyDataSetChanged after a change. A row click publishes its position to
 * selectedPosition2 through ItemClickListener. When a row is bound, it is marked selected from
 * either that subject or the inherited selectedPosition, depending on
 * RadioDevice.useKeyboardSelection.
 */
package app.drawer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feature.MenuEntry
import app.log.AppLogger
import app.util.isDeviceModel
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ItemMainDrawerBinding
import lq.BehaviorSubject
import zl.RadioDevice

class DrawerAdapter : KeyboardSelectableAdapter<RecyclerView.ViewHolder>(), MutableList<MenuEntry> {
    private val items = ArrayList<MenuEntry>()
    /**
     * Holds the position set by a click or by publishSelection; DrawerViewModel forwards only
     * non-negative values to navigation, so -1 is never acted on.
     */
    val selectedPosition2 = BehaviorSubject.c(-1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemViewHolder(ItemMainDrawerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ItemViewHolder
        val item = get(position)
        holder.binding.c.setText(item.title)

        // All caps is off for every entry when isDeviceModel(137) matches, and when 150 or 155
        // matches only for the entry titled shortcuts_title.
        val noAllCaps =
            ((isDeviceModel(150) || isDeviceModel(155)) && item.title == R.string.shortcuts_title) || isDeviceModel(137)
        holder.binding.c.setAllCaps(!noAllCaps)

        // The entry's drawable takes priority; the icon resource is used only when getDrawable()
        // returns null.
        if (item.getDrawable() == null) holder.binding.b.setImageResource(item.icon)
        else holder.binding.b.setImageDrawable(item.getDrawable())

        AppLogger.info { "onBindViewHolder pos=$position rxSelPos=${selectedPosition2.value} selectedItem=$selectedPosition " }

        // Keypad devices compare against the inherited selectedPosition and other devices against
        // selectedPosition2, so only one of the two decides the highlight.
        holder.root.setSelected(
            if (RadioDevice.useKeyboardSelection) {
                selectedPosition == position
            } else {
                selectedPosition2.value == position
            }
        )
    }

    inner class ItemViewHolder(val binding: ItemMainDrawerBinding) : RecyclerView.ViewHolder(binding.a) {
        val root: View get() = binding.a
        init {
            // Each holder gets one listener when it is created; the listener reads the holder's
            // position at click time, so a recycled row reports the entry it currently shows.
            root.setOnClickListener(ItemClickListener(this@DrawerAdapter, this))
        }
    }

    fun publishSelection(position: Int) { selectedPosition2.onNext(position) }

    /**
     * The list members delegate to items, and getItemCount returns size, so the RecyclerView's row
     * count always equals the list length.
     */
    override val size: Int get() = items.size
    override fun getItemCount(): Int = size
    override fun contains(element: MenuEntry): Boolean = items.contains(element)
    override fun containsAll(elements: Collection<MenuEntry>): Boolean = items.containsAll(elements)
    override fun get(index: Int): MenuEntry = items[index]
    override fun indexOf(element: MenuEntry): Int = items.indexOf(element)
    override fun isEmpty(): Boolean = items.isEmpty()
    override fun iterator(): MutableIterator<MenuEntry> = items.iterator()
    override fun lastIndexOf(element: MenuEntry): Int = items.lastIndexOf(element)
    override fun listIterator(): MutableListIterator<MenuEntry> = items.listIterator()
    override fun listIterator(index: Int): MutableListIterator<MenuEntry> = items.listIterator(index)
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<MenuEntry> = items.subList(fromIndex, toIndex)
    override fun add(element: MenuEntry): Boolean = items.add(element)
    override fun add(index: Int, element: MenuEntry) { items.add(index, element) }
    override fun addAll(elements: Collection<MenuEntry>): Boolean = items.addAll(elements)
    override fun addAll(index: Int, elements: Collection<MenuEntry>): Boolean = items.addAll(index, elements)
    override fun clear() = items.clear()
    override fun remove(element: MenuEntry): Boolean = items.remove(element)
    override fun removeAll(elements: Collection<MenuEntry>): Boolean = items.removeAll(elements)
    override fun removeAt(index: Int): MenuEntry = items.removeAt(index)
    override fun retainAll(elements: Collection<MenuEntry>): Boolean = items.retainAll(elements)
    override fun set(index: Int, element: MenuEntry): MenuEntry = items.set(index, element)

    fun selectPosition(position: Int): Boolean {
        // An out-of-range position returns false and leaves the selection unchanged; for example,
        // position 5 fails with five entries. Once in range, recyclerView must be non-null or !!
        // throws.
        if (position < 0 || position >= size) return false
        selectedPosition = position
        recyclerView!!.scrollToPosition(selectedPosition)
        return true
    }
}
