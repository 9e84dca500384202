/*
 * Feeds a RecyclerView with history entries: allEntries holds the full, capped set, HistoryFilter
 * copies the subset for the current mode into displayedEntries, and a DiffUtil pass sends the
 * changes to the list. Each row is built from one of two layouts, chosen by whether the entry
 * passes isPlayableEntry. Playable rows get a play icon, a seek bar and a spinning circle that
 * mirror the entry's playable state, plus click listeners that hold this adapter. Selection lives
 * both on the entries' selected flags and on the presenter's selectedEntry, and toggleSelection,
 * deleteAt and ProgressSeekListener all read and change that shared state. allEntries is guarded
 * by synchronizing on it, and deleted rows are pushed onto a deque that takeDeletedEntries drains.
 */
package app.history5

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.Clock
import app.core.UiThread2
import app.core.isLatinOrDigits
import app.history4.SpinAnimation
import common.AnchorUtil
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.view.CircleView
import history.ui.HistoryListPresenter
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Comparator
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * clock is subtracted from Clock.now() to get the cutoff in isPlayableEntry, canListen gets the
 * channel id as an Int, both resolvers are handed to composeTitle, and cacheDir is the directory
 * searched for downloaded files.
 */
class HistoryAdapter(
    appContext: Context,
    var presenter: HistoryListPresenter,
    private val clock: () -> Long,
    private val canListen: (Int) -> Boolean,
    private val stringResolver: (Int) -> String,
    private val nameResolver: (Int) -> String,
    private val cacheDir: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PositionDeleter {

    /**
     * Set while attached and cleared on detach; addNewEntries uses it to scroll to the top.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Title sizes for font levels 1 to 3, derived in init from history_item_title_text_size.
     */
    private val textSizeSmall: Float
    private val textSizeMedium: Float
    private val textSizeLarge: Float

    private val settings = AppPreferences(appContext)

    /**
     * The date and short time formats use the device time zone, as they show a moment in time.
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)
    private val shortTimeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    /**
     * GMT keeps a length in milliseconds from shifting by the zone offset, so it prints as a
     * duration: 75000 ms becomes 00:01:15.
     */
    private val timeWithSecondsFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    /** Список записей (срез + фильтр), который показывает список */
    var displayedEntries = ArrayList<HistoryEntry>()
    /** Список всех записей */
    val allEntries = ArrayList<HistoryEntry>()
    /** Список удаленных записей */
    val deletedEntries = ArrayDeque<HistoryEntry>()
    /** Фильтровальщик */
    val filter = HistoryFilter()

    init {
        val resources = appContext.resources
        val textSize = resources.getDimension(R.dimen.history_item_title_text_size)
        // With a base size of 20 px the three levels are 24, 30 and 40 px.
        textSizeSmall = textSize * 1.2f
        textSizeMedium = textSize * 1.5f
        textSizeLarge = textSize * 2f
    }

    /**
     * Type 0 selects the layout with playback views and 1 the plain one; the check is silent, so
     * binding shows no messages.
     */
    override fun getItemViewType(position: Int): Int {
        val entry = displayedEntries[position]
        return if (entry.playable != null && isPlayableEntry(entry, true)) {
            0
        } else {
            1
        }
    }

    /**
     * Holders are recycled, so every property a row may change is set again here in both branches.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val historyHolder = holder as EntryViewHolder
        val item = displayedEntries[position]

        val channelInfo = item.composeTitle(nameResolver, stringResolver)
        historyHolder.channelInfo.text = channelInfo
        // Получаем первую часть информации о канале
        val channelName = channelInfo.split(" :").first()
        // Text direction
        if (channelName.isLatinOrDigits()) {
            // Names that pass isLatinOrDigits are right-aligned and cut at the start, so the end
            // of the title stays visible; other names are left-aligned and cut at the end.
            historyHolder.channelInfo.ellipsize = TextUtils.TruncateAt.START
            historyHolder.channelInfo.gravity = Gravity.END
        } else {
            historyHolder.channelInfo.ellipsize = TextUtils.TruncateAt.END
            historyHolder.channelInfo.gravity = Gravity.START
        }

        historyHolder.timeText.text = shortTimeFormat.format(item.createdAt)
        historyHolder.dateText.text = dateFormat.format(item.createdAt)
        // A null listener list counts as zero listeners when picking the status icon.
        historyHolder.statusImage.setImageResource(item.type.getDrawable(item.caller.channelName, item.receiver.listeners?.size ?: 0))
        historyHolder.itemView.isActivated = item.selected

        // Repeats the getItemViewType check; the playback views are nullable, so the safe calls
        // still work on a holder built from the plain layout.
        if (item.playable != null && isPlayableEntry(item, true)) {
            // A null length shows as 00:00:00.
            historyHolder.playTimeText?.text = timeWithSecondsFormat.format(Date((item.playable?.length ?: 0).toLong()))
            // Смена иконки play image
            if (item.playable != null && item.playable?.loaded == false) {
                // Only entries not yet marked loaded probe the cache: a file named
                // norvivex_history_ plus the callId inside cacheDir with a nonzero size marks the
                // entry loaded, while a null or -1 callId leaves it false.
                val callId = item.playable?.callId
                if (callId != null && callId != -1) {
                    val cache = File(cacheDir)
                    item.playable?.loaded = if (cache.exists()) {
                        val file = File(cache.absolutePath + File.separator + "norvivex_history_$callId")
                        (file.exists() && file.length().toInt() > 0)
                    } else false
                } else {
                    item.playable?.loaded = false
                }
            }
            when {
                // Branch order matters: an unloaded entry shows the download icon even while
                // playing is true.
                item.playable != null && (item.playable?.loaded == false) -> {
                    historyHolder.playImage?.setImageResource(R.drawable.ic_history_download)
                }
                item.playable?.playing == true -> {
                    historyHolder.playImage?.setImageResource(R.drawable.ic_history_stop)
                }
                item.playable?.playing == false -> {
                    historyHolder.playImage?.setImageResource(R.drawable.ic_history_play)
                }
                else -> {
                    historyHolder.playImage?.setImageResource(R.drawable.ic_history_download)
                }
            }

            // Перемотка progress bar
            (item.playable?.length)?.let {
                // Progress is a percentage of length: playPosition 30000 of length 120000 gives
                // 25; a length of zero or less leaves the bar as it was.
                if (it > 0) {
                    historyHolder.progressBar?.progress = (item.playable?.playPosition ?: 0) * 100 / it
                }
            }
            // The seek bar can only be dragged on the selected row once its file is loaded; an
            // unloaded entry forces progress back to 0 after the value set above.
            historyHolder.progressBar?.setOnSeekBarChangeListener(ProgressSeekListener(this))
            historyHolder.progressBar?.isEnabled = (item.selected && item.playable?.loaded == true)
            if (item.playable?.loaded == false) {
                historyHolder.progressBar?.progress = 0
            }

            // Анимация вращения для circle view
            val isAnimationAvailable = item.playable != null && (item.playable!!.downloading)
                    && item.selected && historyHolder.playCircle != null
            // The circle spins only while the selected entry is downloading; a new SpinAnimation
            // is started only when none is attached, so repeated binds don't restart it, and in
            // every other case it is cleared and hidden.
            if (isAnimationAvailable) {
                if (historyHolder.playCircle!!.animation == null) {
                    historyHolder.playCircle?.angle = 0f
                    val rotateAnimation = SpinAnimation(historyHolder.playCircle!!)
                    rotateAnimation.duration = 2000
                    historyHolder.playCircle?.startAnimation(rotateAnimation)
                }
                historyHolder.playCircle!!.visibility = View.VISIBLE
            } else {
                historyHolder.playCircle?.clearAnimation()
                historyHolder.playCircle?.visibility = View.INVISIBLE
            }

            // Listeners capture the position at bind time along with the item.
            historyHolder.itemView.setOnClickListener(HistoryEntryClickListener(this, item, position))
            historyHolder.playImage?.setOnClickListener(HistoryPlayClickListener(this, item, position))
        } else {
            // Non-playable rows get a listener that holds the holder instead of a position.
            historyHolder.itemView.setOnClickListener(HistoryHolderClickListener(this, item, historyHolder))
        }

        // The selected row lets its title wrap to three lines.
        if (item.selected) {
            historyHolder.channelInfo.isSingleLine = false
            historyHolder.channelInfo.maxLines = 3
        } else {
            historyHolder.channelInfo.isSingleLine = true
            historyHolder.channelInfo.maxLines = 1
        }
    }

    /**
     * viewType 1 inflates the missed layout without playback views; any other value inflates the
     * selected layout with them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.history_view_missed, parent, false)
            EntryViewHolder(view, false)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.history_view_selected, parent, false)
            EntryViewHolder(view, true)
        }
    }

    /**
     * The permission check runs first and returns early, so only one message is emitted; entries
     * whose channelId is null skip it. When isSilent is false, the reason for a false result goes
     * to presenter.emitIndex.
     */
    fun isPlayableEntry(entry: HistoryEntry, isSilent: Boolean): Boolean {
        entry.playable?.channelId?.let {
            if (!canListen(it.toInt())) {
                if (!isSilent) presenter.emitIndex(R.string.no_permissions_to_listen)
                return false
            }
        }
        // With Clock.now() at 10000000 and clock() at 3600000, the cutoff is 6400000; before() is
        // strict, so an entry created exactly at the cutoff fails.
        val oldestDate = Date(Clock.now() - clock())
        // The entry also needs data and a length above 1000 ms: a length of 1000 fails and 1001
        // passes.
        return if (!(entry.playable?.hasNoData == true)
            && entry.playable != null && oldestDate.before(entry.createdAt)
            && (entry.playable?.length ?: 0) > 1000) {
            true
        } else {
            if (!isSilent) presenter.emitIndex(R.string.t_history_file_not_valid)
            false
        }
    }

    /**
     * Отдаем удаленные записи; если не [takeAll], оставляем одну
     */
    fun takeDeletedEntries(takeAll: Boolean): List<HistoryEntry> {
        // push adds at the front, so removeLast returns the oldest deletions first; after deleting
        // A, B, C, a call with takeAll false returns A and B and keeps C.
        val entries = ArrayList<HistoryEntry>()
        if (takeAll) {
            while (deletedEntries.isNotEmpty()) {
                entries.add(deletedEntries.removeLast())
            }
        } else {
            while (deletedEntries.size > 1) {
                entries.add(deletedEntries.removeLast())
            }
        }
        return entries
    }

    /**
     * Добавляет [newItems] к списку
     */
    fun addNewEntries(newItems: List<HistoryEntry>, maximum: Int) {
        // Items already in allEntries are dropped by equals. Under the cap, new items are appended
        // unsorted; over it, the merged list is sorted newest first and cut to maximum, so 95
        // existing plus 10 new with a maximum of 100 loses the 5 oldest.
        synchronized(allEntries) {
            val flag = newItems.filter { !allEntries.contains(it) }
            if (allEntries.size + flag.size > maximum) {
                // Создаем общий список, чтобы потом его отсортировать
                val tmpList = ArrayList(allEntries)
                tmpList.addAll(flag)
                if (tmpList.size > 1) {
                    // Сортируем по дате, от новых к старым
                    tmpList.sortWith(CreatedAtComparator())
                }
                allEntries.clear()
                // Ограничение. Добавляем максимальное количество
                allEntries.addAll(tmpList.subList(0, if (maximum > tmpList.size) tmpList.size else maximum))
            } else {
                allEntries.addAll(flag)
            }
            // Фильтруем с помощью текущего фильтра
            filter.filter(MapSettings.constraintFor(filter.filterMode))

            // -- Проверяем на то, что добавился новый entry, и если это так, то скроллим на первый
            if (flag.isNotEmpty()) {
                // Scrolling depends only on whether anything new arrived, even if the cap then
                // trimmed it away.
                UiThread2.run {
                    recyclerView?.layoutManager?.scrollToPosition(0)
                }
            }
        }
    }

    fun refreshEntry(entry: HistoryEntry) {
        if (entry.playable != null) {
            // The payload is the play position for playable entries and the selected flag for
            // entries with a journalId; entries with neither are not notified.
            notifyItemChanged(displayedEntries.indexOf(entry), entry.playable?.playPosition)
        } else if (entry.journalId != null) {
            notifyItemChanged(displayedEntries.indexOf(entry), entry.selected)
        }
    }

    /**
     * Если [entry] - выделенная запись [presenter]'а, то инвертировать её выделение, иначе
     * снять выделение с прежней записи и выделить [entry]
     */
    fun toggleSelection(entry: HistoryEntry) {
        // При условии, что наш входной объект и есть выделенный
        if (presenter.selectedEntry == entry) {
            // For the entry that is already selected, flipping the flag either shows its actions
            // or clears the presenter's selection.
            entry.selected = !entry.selected
            if (entry.selected) presenter.showEntryActions(entry) else presenter.clearSelection()
        } else {
            presenter.selectedEntry?.let {
                // A previous selection is reset only if it is still flagged; if it was playing,
                // playback stops and its position goes back to 0 before its row is refreshed.
                if (it.selected) {
                    it.selected = false
                    if (it.playable?.playing == true) {
                        presenter.historyManager.stop()
                        it.playable?.playPosition = 0
                        it.playable?.playing = false
                    }
                    refreshEntry(it)
                }
            }
            entry.selected = true
            presenter.showEntryActions(entry)
        }
    }

    /**
     * Removes the entry from both lists and pushes it onto deletedEntries for takeDeletedEntries;
     * afterwards any presenter selection is unflagged, whether or not it was the deleted row.
     */
    override fun deleteAt(position: Int) {
        val entry = displayedEntries[position]
        displayedEntries.remove(entry)
        synchronized(allEntries) { allEntries.remove(entry) }
        deletedEntries.push(entry)
        notifyItemRemoved(position)

        presenter.countSubject.onNext(R.string.t_history_entry_deleted)
        presenter.selectedEntry?.let {
            it.selected = false
            presenter.listModel.refreshEntry(it)
        }
        presenter.actionMenu?.clearSelection()
    }

    override fun getItemCount() = displayedEntries.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    fun getAllEntryCount(): Int {
        return allEntries.size
    }

    fun refreshSelected() {
        // The refresh is wrapped in UiThread2.run, as the scroll in addNewEntries is.
        UiThread2.run {
            presenter.selectedEntry?.let {
                refreshEntry(it)
            }
        }
    }

    /**
     * Реализация [RecyclerView.ViewHolder]
     * @param containerView создавамое представление
     * @param selected есть ли у представления элементы воспроизведения
     */
    inner class EntryViewHolder(val containerView: View, val selected: Boolean) : RecyclerView.ViewHolder(containerView) {
        val channelInfo: TextView = containerView.findViewById(R.id.channelInfo)
        val statusImage: ImageView = containerView.findViewById(R.id.status_image2)
        val timeText: TextView = containerView.findViewById(R.id.tvTime2)
        val dateText: TextView = containerView.findViewById(R.id.tvDate2)
        /**
         * Playback views are looked up only for the selected layout and are null otherwise.
         */
        val playTimeText: TextView? = if (selected) containerView.findViewById(R.id.playTime) else null
        val progressBar: SeekBar? = if (selected) containerView.findViewById(R.id.pbPlayed) else null
        val playImage: ImageView? = if (selected) containerView.findViewById(R.id.playImage) else null
        val playCircle: CircleView? = if (selected) containerView.findViewById(R.id.playCircle) else null

        init {
            // Font levels outside 1 to 3 keep the size from the layout.
            when (AnchorUtil.toLevel(settings.fontSize)) {
                1 -> channelInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall)
                2 -> channelInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMedium)
                3 -> channelInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge)
            }
        }
    }

    /**
     * Фильтровальщик для списка записей
     */
    inner class HistoryFilter : Filter() {

        /**
         * 1 means all entries, 2 individual and 3 missed; mode is looked up at filterMode - 1, so
         * mode 1 reads index 0.
         */
        var filterMode = 1
        val mode: HistoryFilterFactory get() = HistoryFilterFactory.values()[filterMode - 1]

        /**
         * Sets filterMode as a side effect and returns a copy taken under the allEntries lock, so
         * later changes to allEntries don't reach the published list.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            synchronized(allEntries) {
                val results = FilterResults()
                val filtered = if (constraint == "INDIVIDUAL") {
                    filterMode = 2
                    ArrayList(allEntries.filter { it.type.isIndividual })
                } else if (constraint == "MISSED") {
                    filterMode = 3
                    ArrayList(allEntries.filter { it.type.isMissed })
                } else {
                    // A null or unknown constraint falls back to all entries.
                    filterMode = 1
                    ArrayList(allEntries)
                }
                results.values = filtered
                return results
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            synchronized(displayedEntries) {
                // The diff is computed before displayedEntries is swapped, and dispatched after,
                // so rows rebound during dispatch read the new list.
                val oldList = ArrayList(displayedEntries.toList())
                @Suppress("UNCHECKED_CAST")
                val newList = ArrayList((results?.values as? ArrayList<HistoryEntry>)?.toList().orEmpty())
                val callback = HistoryDiffCallback(oldList, newList)
                val diff = DiffUtil.calculateDiff(callback)
                displayedEntries = newList
                diff.dispatchUpdatesTo(this@HistoryAdapter)
            }
        }
    }

    inner class HistoryDiffCallback(private val oldItems: List<HistoryEntry>,
                                    private val newItems: List<HistoryEntry>): DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows count as the same item only when they are the same object; contents are
            // compared with equals.
            return oldItems[oldItemPosition] === newItems[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }

        override fun getNewListSize(): Int = newItems.size

        override fun getOldListSize(): Int = oldItems.size


    }

    class CreatedAtComparator : Comparator<HistoryEntry> {
        override fun compare(o1: HistoryEntry?, o2: HistoryEntry?): Int {
            // Arguments are swapped to sort newest first: times 5 and 9 put 9 first. Because
            // compareValues treats null as smallest, entries with a null date sort last.
            return compareValues(o2?.createdAt?.time, o1?.createdAt?.time)
        }
    }

}
