/*
 * Backs the shortcut grid with one list of ShortcutItem, exposed both as a RecyclerView adapter
 * and as a MutableList. TileSpec items get an empty FrameLayout holder that hosts the view the
 * tile builds itself; all others are cast to BadgeConfig and bound into a fixed icon, label and
 * badge layout. The shared dragEnabled flag is read by the touch and reorder helpers, and
 * refreshItems pushes it into the presenters of two tile kinds. Each simple holder keeps one badge
 * subscription, which is cleared on recycle and renewed on attach.
 */
package app.shortcuts

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.util.makeGone
import app.util.makeVisible
import communication.shortcut.CommunicationPresetShortcutPresenter as CommunicationPresetShortcut
import fi.StatusMessageShortcut2
import shortcut.communication.CommunicationPresetPresenter as CommunicationPresetShortcutPresenter
import app.statusmessage3.StatusMessageShortcutPresenter
import app.log.AppLogger
import app.log.SilentCrashHandler
import io.reactivex.Observable
import og.ShortcutItem
import op.MainScheduler
import app.disposables.CompositeDisposable
import app.ptt5.TouchHandler
import app.tiles.ActiveCountBinder
import app.tiles.BadgeConfig
import app.tiles.TileSpec
import app.rx.ext.addDisposable

import com.norvivex.flex.legacy.databinding.ElementShortcutsSimpleItemBinding

class ShortcutAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), MutableList<ShortcutItem> {

    /**
     * The only storage. Every MutableList override delegates here and none of them notifies
     * RecyclerView, so a change made that way shows only after a notify call.
     */
    internal val items: MutableList<ShortcutItem> = mutableListOf()

    /**
     * Edit/drag mode, read on every touch by AdapterTouchListener and ReorderCallback; tiles that
     * mirror it pick up a change only after refreshItems.
     */
    var dragEnabled = false

    override val size: Int
        get() = items.size

    override fun add(index: Int, element: ShortcutItem) {
        items.add(index, element)
    }

    /** Shows [list] in place of the current items (ShortcutsFragment, on each list update). */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(list: List<ShortcutItem>) {
        // Copies the elements of list into items, so later changes to the caller's list don't
        // reach the adapter.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Syncs presenter state with dragEnabled and redraws only the tiles whose state actually
     * changed; calling it twice with the same flag notifies nothing.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshItems() {
        AppLogger.verbose { "refreshItems" }

        forEach {
            AppLogger.verbose { "refreshItems enabled=${it.enabled} pos=${it.position} short=${it.shortcut}" }

            if (it is CommunicationPresetShortcut && ((it.presenter as CommunicationPresetShortcutPresenter).editMode != dragEnabled)) {
                (it.presenter as CommunicationPresetShortcutPresenter).editMode = dragEnabled

                // indexOf matches by equals and returns the first match, so with equal duplicates
                // only the first position is redrawn.
                notifyItemChanged(indexOf(it))
            }

            if (it is StatusMessageShortcut2 && ((it.presenter as StatusMessageShortcutPresenter).mFeatureEnabled != dragEnabled)) {
                (it.presenter as StatusMessageShortcutPresenter).mFeatureEnabled = dragEnabled

                notifyItemChanged(indexOf(it))
            }
        }
    }



    override fun contains(element: ShortcutItem): Boolean {
        return items.contains(element)
    }

    override fun get(index: Int): ShortcutItem {
        return items[index]
    }

    override fun indexOf(element: ShortcutItem): Int {
        return items.indexOf(element)
    }

    override fun lastIndexOf(element: ShortcutItem): Int {
        return items.lastIndexOf(element)
    }

    override fun removeAt(index: Int): ShortcutItem {
        return items.removeAt(index)
    }

    override fun set(index: Int, element: ShortcutItem): ShortcutItem {
        return items.set(index, element)
    }

    override fun addAll(index: Int, elements: Collection<ShortcutItem>): Boolean {
        return items.addAll(index, elements)
    }

    override fun addAll(elements: Collection<ShortcutItem>): Boolean {
        return items.addAll(elements)
    }

    override fun clear() {
        items.clear()
    }

    override fun containsAll(elements: Collection<ShortcutItem>): Boolean {
        return items.containsAll(elements)
    }

    override fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    override fun iterator(): MutableIterator<ShortcutItem> {
        return items.iterator()
    }

    override fun listIterator(): MutableListIterator<ShortcutItem> {
        return items.listIterator()
    }

    override fun listIterator(index: Int): MutableListIterator<ShortcutItem> {
        return items.listIterator(index)
    }

    override fun remove(element: ShortcutItem): Boolean {
        return items.remove(element)
    }

    override fun removeAll(elements: Collection<ShortcutItem>): Boolean {
        return items.removeAll(elements)
    }

    override fun retainAll(elements: Collection<ShortcutItem>): Boolean {
        return items.retainAll(elements)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<ShortcutItem> {
        return items.subList(fromIndex, toIndex)
    }

    override fun add(element: ShortcutItem): Boolean {
        return items.add(element)
    }

    override fun getItemCount(): Int {
        return size
    }

    override fun getItemViewType(position: Int): Int {
        // TileSpec items build their own view (type 1); everything else uses the fixed simple
        // layout (type 0).
        return if (this[position] is TileSpec) ShortcutViewHolder.VIEW_TYPE_EXTENDED else ShortcutViewHolder.VIEW_TYPE_SHORTCUT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ShortcutViewHolder.VIEW_TYPE_SHORTCUT) {
            val binding = ElementShortcutsSimpleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return ShortcutViewHolder(binding)
        } else {
            return ContainerViewHolder(FrameLayout(parent.context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == ShortcutViewHolder.VIEW_TYPE_SHORTCUT) {
            val holder = holder as ShortcutViewHolder
            // Every non-TileSpec item must implement BadgeConfig, or this cast throws
            // ClassCastException.
            val shortcut = this[position] as BadgeConfig

            holder.icon.setImageResource(shortcut.iconRes)

            holder.label.text = if (shortcut.titleRes > 0) {
                holder.itemView.context?.getText(shortcut.titleRes).also {
                    AppLogger.verbose { "bindBasic title=$it" }
                }
            } else {
                ""
            }

            // Stores the count stream; bindBadge then drops the holder's old subscription and
            // subscribes to this one.
            holder.badgeCount = shortcut.activeEventsCount
            holder.bindBadge()

            (holder.shortcutLayout as ConstraintLayout).apply {
                // Each bind replaces the previous listeners. The touch listener swallows taps
                // while dragEnabled is true, so the click action runs only outside drag mode.
                setOnTouchListener(AdapterTouchListener(this@ShortcutAdapter))
                setOnClickListener(ShortcutClickListener(holder, shortcut))
            }

        } else {
            val holder = holder as ContainerViewHolder
            val shortcut = this[position] as TileSpec

            AppLogger.verbose { "bindExtended title=${shortcut.title(holder.itemView.context)}" }

            // A recycled container still holds the previous tile's views, so it is emptied before
            // the new content is added.
            holder.container.removeAllViews()

            val contentView = shortcut.createView(holder.itemView.context)

            // The lambda reads the adapter's item count each time it is invoked, not once at bind
            // time.
            if (shortcut is ActiveCountBinder) {
                (shortcut as ActiveCountBinder).bindCountSource { itemCount }
            }

            holder.container.addView(contentView)
            holder.container.isClickable = false

            // The two tile kinds that refreshItems updates keep direct touch on their content.
            // Every other tile gets a full-size view added last, which sits above the content and
            // takes its touches through TouchHandler.
            if (shortcut !is CommunicationPresetShortcut && shortcut !is StatusMessageShortcut2) {
                // Transparent overlay on top of the tile content
                val r = View(holder.itemView.context)

                r.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                r.setOnTouchListener(TouchHandler(this, 1))

                (holder.container).addView(r)
            }
        }
    }

    /**
     * Re-subscribes the badge when a holder comes back on screen, since onViewRecycled may have
     * cleared its subscription.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ShortcutViewHolder) {
            holder.bindBadge()
        }
    }

    /**
     * Ends the badge subscription of a holder leaving use; doFinally in bindBadge then hides the
     * badge.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ShortcutViewHolder) {
            holder.disposables?.clear()
        }
    }

    class ContainerViewHolder(val container: ViewGroup) : RecyclerView.ViewHolder(container) {

    }

    class ShortcutViewHolder(binding: ElementShortcutsSimpleItemBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            const val VIEW_TYPE_SHORTCUT = 0
            const val VIEW_TYPE_EXTENDED = 1
        }

        val root = binding.root
        val label = binding.tvShortcutLabel
        val icon = binding.imageViewShortcutIcon
        val badge = binding.textViewShortcutBadge
        val shortcutLayout = binding.shortcutSimplRootLayout

        /**
         * Empty by default, so binding before a real stream is set completes at once and hides the
         * badge.
         */
        var badgeCount: Observable<Int> = Observable.empty()

        val disposables = CompositeDisposable()

        fun bindBadge() {
            // Only one badge stream drives the view at a time. Clearing disposes the previous one,
            // whose doFinally hides the badge until the new stream emits.
            disposables.clear()

            // observeOn moves emissions to the main thread for view access; doFinally hides the
            // badge on completion, error or disposal.
            val observable = badgeCount.observeOn(MainScheduler.get())
                .doFinally {
                    badge.makeGone()
                }

            // Counts above 0 are shown as text, and 0 or below hides the badge; errors go to
            // SilentCrashHandler rather than to RxJava's global error handler.
            val firstDisp = observable.subscribe({
                if (it > 0) {
                    badge.makeVisible()
                    badge.text = it.toString()
                } else {
                    badge.makeGone()
                }
            }) {
                SilentCrashHandler.lastThrowable
                SilentCrashHandler(it)
            }

            disposables.addDisposable(firstDisp)
        }
    }

    /**
     * Both the identity check and the content check use equals, so a changed item is treated as
     * removed and reinserted rather than updated in place.
     */
    class DiffCallback2(
        private val oldList: List<ShortcutItem>,
        private val newList: List<ShortcutItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }



}
