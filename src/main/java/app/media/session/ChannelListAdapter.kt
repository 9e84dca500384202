/*
 * Shows a filtered, sorted channel list in a RecyclerView. setNewData, updateChannel, removeItem
 * and clearAllItems change channelsById and then call channelFilter.emitQuery. That call pushes
 * the last query into a relay that is debounced by 100 ms, and the relay then runs Filter.filter.
 * performFiltering runs on a background thread and picks channels from channelsById using the
 * selected user's emergency rights. publishResults swaps each match for the repository's instance,
 * sorts the list by sortOrder and replaces visibleChannels. onBindViewHolder draws each visible
 * row from the adapter's display settings and usersCountById, and release must be called to stop
 * the debounced runs.
 */
package app.media.session

import app.contacts.favorites
import app.contacts.selected
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.channel.PlaylistView
import app.contacts.ContactStore
import app.feature.ChipGroupRenderer
import app.log.CrashLog
import app.log.SilentCrashHandler
import app.model.Channel2
import app.model.isEmergencyAllowed
import app.model.isEmergencyCovert
import app.model.isEmergencyReceiveAllowed
import app.net.NetworkUtils
import app.settings.AppPreferences
import app.settings.AppPreferences.SortOrder
import app.swipe.PositionHolder
import app.util.getColorCompat
import app.util.isCtechFlavorIgnoreCase
import app.util.makeGone
import app.util.makeInvisible
import app.util.makeVisible
import common.AnchorUtil
import com.norvivex.flex.legacy.databinding.ChannelItemBinding
import com.norvivex.flex.ctech.R
import core.DensityUtils
import filters.ChannelFilterConfig
import lq.b_2
import koin.KoinComponent
import org.koin.core.component.inject
import app.connection2.AppProvider
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * onChannelClick fires on a plain click of a row; onChannelLongClick fires through
 * ChannelLongClickListener, which also consumes the long press.
 */
class ChannelListAdapter(
    context: Context, 
    val onChannelClick: ((channel: Channel2) -> Unit),
    val onChannelLongClick: ((channel: Channel2) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable, KoinComponent {

    @SuppressLint("UseSparseArrays")
    private val channelsById = ConcurrentHashMap<Int, Channel2>()
    /**
     * Holds the rows the RecyclerView shows, and getItemCount reads its size; publishResults
     * refills it and setNewData and clearAllItems empty it.
     */
    private val visibleChannels = mutableListOf<Channel2>()
    
    @Volatile
    var idFilter: ChannelFilterConfig? = null

    @Volatile
    var selectedChannel: Channel2? = null

    /**
     * The resource text followed by ": %d", so a count of 3 renders as that text plus ": 3".
     */
    private val usersCountFormat: String = context.resources.getString(R.string.group_users_tag) + ": %d"
    /**
     * Filled by updateUsersCounts; a channel with no entry shows a count of 0.
     */
    private val usersCountById = HashMap<Int, Int>()

    private val primaryTextColor: ColorStateList =
        ContextCompat.getColorStateList(context, R.color.text_1_main)!!
    private val secondaryTextColor: ColorStateList =
        ContextCompat.getColorStateList(context, R.color.text_2_main)!!

    /**
     * Re-read from settings on every setNewData; onBindViewHolder maps it to a text size level.
     */
    var statusMode: Int
    var showChannelIds: Boolean
    /**
     * Picks the comparator used in publishResults.
     */
    var sortOrder: SortOrder

    private val settings: AppPreferences by inject()

    private val textSizeSmall: Float
    private val textSizeMedium: Float
    private val textSizeLarge: Float

    /**
     * Both are fetched from AppProvider.app at construction, which throws if app is still null.
     */
    private val userService: ContactStore = AppProvider.app!!.get(ContactStore::class.java)
    private val channelRepository: PlaylistView = AppProvider.app!!.get(PlaylistView::class.java)

    private val channelFilter: ChannelFilter = ChannelFilter()

    init {
        val currentTextSize = context.resources.getDimension(R.dimen.text_size_grop_main)
        // With a base dimension of 10 px, the three sizes become 12, 15 and 20 px.
        textSizeSmall = currentTextSize * 1.2f
        textSizeMedium = currentTextSize * 1.5f
        textSizeLarge = currentTextSize * 2f
        statusMode = settings.statusMode
        showChannelIds = settings.showChannelIds
        // Starts as INDEX_ASC whatever the stored settings hold.
        sortOrder = SortOrder.INDEX_ASC
    }

    override fun getFilter(): ChannelFilter = channelFilter

    override fun onCreateViewHolder(parent: ViewGroup, defaultViewType: Int): RecyclerView.ViewHolder {
        val binding = ChannelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        if (isCtechFlavorIgnoreCase(139)) {
            binding.rootFrame.setBackgroundResource(R.drawable.background_list_item_highlight)
        }
        return ChannelViewHolder(binding)
    }

    override fun getItemCount(): Int = visibleChannels.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, defaultViewType: Int) {
        val itemService = holder as ChannelViewHolder
        // Reads the holder's own adapter position rather than the second parameter.
        val position = itemService.bindingAdapterPosition
        
        // Skip holders that have no adapter position
        if (position == RecyclerView.NO_POSITION) return

        val channel = visibleChannels[position]
        // Stores the channel id, not the list index, for PositionHolder consumers.
        holder.boundPosition = channel.channelId

        with(itemService) {
            // Listeners are set again on every bind, so a recycled holder reports the channel it
            // now shows.
            itemView.setOnLongClickListener(ChannelLongClickListener(this@ChannelListAdapter, channel))
            itemView.setOnClickListener { onChannelClick(channel) }

            // Update text font size based on text size settings
            when (AnchorUtil.getTextSizeLevel(statusMode)) {
                1 -> channelNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall)
                2 -> channelNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMedium)
                3 -> channelNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge)
            }

            CrashLog.debug("ChannelListAdapter", "DBG bindView update Channel statuses")
            // The lazy renderer is created on the first bind of this holder.
            channelStatusRows.value.bind(channel)

            usageIndicatorView.isSelected = selectedChannel?.channelId == channel.channelId

            val serverDip = networkUtils.createInfo(channel)
            channelNameView.text = serverDip.name

            if (showChannelIds) {
                channelIdView.text = serverDip.value
                channelIdView.makeVisible()
            } else channelIdView.makeGone()

            // Bit mask for the settings icon: pending 4, PTT 2, inactive 1. A pending channel with
            // an active dynamic call gives 6; an unpinned, not pending channel with no call gives
            // 1.
            var recordingIconLevel = when {
                channel.pending -> ICON_PENDING
                else -> 0
            }

            if (channel.isDynamicCallActive )
                recordingIconLevel = recordingIconLevel or ICON_PTT

            // A pinned channel gets background level 0 while the repository loads and level 4
            // otherwise; every other channel gets level 1, two lines at most and secondary colors.
            if (channel.pinned && channelRepository.isLoading()) {
                channelNameView.maxLines = Int.MAX_VALUE
                usageIndicatorView.background?.setLevel(LEVEL_CHANNELS_PINNED_LOADING)
                channelNameView.setTextColor(primaryTextColor)
                channelIdView.setTextColor(itemView.context.getColorCompat(R.color.green_1)) // textColor
                usersCountView.setTextColor(primaryTextColor) // textColor
                crossServerIconView.setTextColor(primaryTextColor) // textColor
            } else if (channel.pinned && !channelRepository.isLoading()) {
                channelNameView.maxLines = Int.MAX_VALUE
                usageIndicatorView.background?.setLevel(LEVEL_CHANNELS_SELECTED)
                channelNameView.setTextColor(primaryTextColor)
                channelIdView.setTextColor(itemView.context.getColorCompat(R.color.green_1)) // textColor
                usersCountView.setTextColor(primaryTextColor) // textColor
                crossServerIconView.setTextColor(primaryTextColor) // textColor
            } else {
                channelNameView.maxLines = 2
                if (!channel.pending)
                    recordingIconLevel = recordingIconLevel or ICON_INACTIVE
                usageIndicatorView.background?.setLevel(LEVEL_CHANNELS_UNSELECTED)
                channelNameView.setTextColor(secondaryTextColor)
                channelIdView.setTextColor(itemView.context.getColorCompat(R.color.gray_6)) // inactive textColor
                usersCountView.setTextColor(secondaryTextColor) // textColor
                crossServerIconView.setTextColor(secondaryTextColor) // textColor
            }

            // Equivalent to an urgent channel that is not the current user's own covert emergency;
            // it replaces the background level set above with 3.
            if (
                (channel.urgent && channel.level != DensityUtils.currentUser().id) ||
                (channel.urgent && channel.level == DensityUtils.currentUser().id && !isEmergencyCovert(DensityUtils.currentUser()))
            ) {
                usageIndicatorView.background?.setLevel(LEVEL_CHANNELS_URGENT)
            }

            with(settingsButton) {
                // The icon's level-list drawable picks its image from the bit mask.
                setImageLevel(recordingIconLevel)
            }

            with(crossServerIconView) {
                // Custom initials take precedence; otherwise a cursor other than -1 shows
                // zero-padded, so 7 becomes "07". Invisible rather than gone, so the badge keeps
                // its space.
                if (channel.hasCustomInitials) {
                    makeVisible()
                    text = channel.initials
                } else if (channel.cursor != -1) {
                    makeVisible()
                    text = String.format("%02d", channel.cursor)
                } else {
                    makeInvisible()
                }
            }

            // Locale.ENGLISH keeps the digits ASCII on any device locale.
            holder.usersCountView.text = String.format(Locale.ENGLISH, usersCountFormat, usersCountById[channel.channelId] ?: 0)

            // The bridge icon needs both the "br" and "tgssi" attributes non-empty; SRC_IN tints
            // the whole image green_2 when pinned and green_3 otherwise.
            if (channel.attributes["br"].isNullOrEmpty().not() && channel.attributes["tgssi"].isNullOrEmpty().not()) {
                binding.imageViewBridge.setColorFilter(
                    PorterDuffColorFilter(
                        itemView.context.getColorCompat(
                            if (channel.pinned) R.color.green_2 else R.color.green_3
                        ), PorterDuff.Mode.SRC_IN
                    )
                )
                binding.imageViewBridge.makeVisible()
            } else {
                binding.imageViewBridge.makeGone()
            }
        }
    }

    /**
     * The list is refreshed at once, and the filter publish after the debounce also yields an
     * empty list because the map is empty.
     */
    fun clearAllItems() {
        CrashLog.debug("ChannelListAdapter", "clearAllItems")

        // The view empties at once, before the debounced filter publishes again.
        visibleChannels.clear()
        channelsById.clear()
        notifyDataSetChanged()

        channelFilter.emitQuery()
    }

    /** A channel left the list. */
    fun removeItem(channel: Channel2) {
        // The row stays on screen until the debounced filter publishes.
        channelsById.remove(channel.channelId)
        channelFilter.emitQuery()
    }

    /** A channel of the list changed (or came in). */
    fun updateChannel(channel: Channel2) {
        // Replaces any channel with the same id and recounts users just for this channel.
        channelsById[channel.channelId] = channel
        updateUsersCounts(listOf(channel))
        channelFilter.emitQuery()
    }

    /** Runs the filter again after a display setting or the selection changed. */
    fun refreshFilters() = channelFilter.emitQuery()

    /** The list's screen is gone: the filter's debounced runs stop. */
    fun release() = channelFilter.release()

    /**
     * Обновление данных в адаптере.
     */
    fun setNewData(data: Collection<Channel2>) {
        // Make ListView redraw elements
        statusMode = settings.statusMode

        notifyDataSetChanged()
        // Counts are computed for the incoming data; entries for channels that are not passed keep
        // their old values.
        updateUsersCounts(data)

        visibleChannels.clear()
        channelsById.clear()
        // associateBy keeps the last channel when ids repeat.
        channelsById.putAll(data.associateBy { it.channelId })

        CrashLog.debug(
            "ChannelListAdapter",
            buildString {
                append("setNewData ")
                append(
                    channelsById.values.map { channel ->
                        channel.channelId to channel.priority
                    }
                )
            }
        )

        channelFilter.emitQuery()
    }
    
    /**
     * Counts online favorites whose channel id matches, plus one when the selected user is on that
     * channel. Two online favorites on channel 5 with the selected user also on 5 give 3.
     */
    fun updateUsersCounts(channels: Collection<Channel2>) {
        val dynamicCalls = userService.favorites
        val selectedUid = userService.selected.channel?.channelId

        for (channel in channels) {
            val isActive = selectedUid == channel.channelId

            val activeCount = dynamicCalls.count {
                val activeChannel = it.channel

                it.isOnline && activeChannel != null && activeChannel.channelId == channel.channelId
            }

            usersCountById[channel.channelId]= if (isActive) activeCount + 1 else activeCount
        }
    }


    /**
     * Caches the row's views from the binding; the adapter fills them in onBindViewHolder.
     */
    inner class ChannelViewHolder(val binding: ChannelItemBinding) :
        RecyclerView.ViewHolder(binding.root), PositionHolder {

        /**
         * Each holder has its own instance; createInfo provides the name and id text shown in the
         * row.
         */
        val networkUtils = NetworkUtils()

        override var boundPosition: Int = RecyclerView.NO_POSITION
        val crossServerIconView: TextView = binding.textViewCrossServerIcon
        /**
         * Lazy because statusContainer is declared after this line and would not be assigned yet
         * during construction.
         */
        val channelStatusRows = lazy { ChipGroupRenderer<Channel2>(statusContainer) }
        val statusContainer: LinearLayout = binding.llStatusContainer
        val channelNameView: TextView = binding.tvChannel
        val channelIdView: TextView = binding.tvChannelId
        /**
         * The item root, whose background drawable level encodes the row state.
         */
        val usageIndicatorView: View = itemView
        val usersCountView: TextView = binding.tvUsersCount
        val settingsButton: ImageView = binding.btnSetting
    }

    /**
     * Runs filtering in two passes: performFiltering picks channels from channelsById, and
     * publishResults turns them into visibleChannels.
     */
    inner class ChannelFilter : Filter() {

        // Last query; it is applied again whenever the data changes
        private var query: String = ""

        /**
         * Calls of emitQuery within 100 ms of each other collapse into one run; the subscriber
         * ignores the emitted value and filters with the query field, and errors go to
         * SilentCrashHandler.
         */
        private val queryRelay: b_2<String> = b_2<String>()
        private val subscription = queryRelay.debounce(100, TimeUnit.MILLISECONDS)
            .subscribe({ filter(query) }, { ex -> SilentCrashHandler(ex) })

        /**
         * Проверяет доступность канала.
         */
        private fun isAccessible(channel: Channel2) =
            if (channel.hasDynamicCall()) {
                val selected = userService.selected
                val contacts = userService::getContact

                channel.hasUserMatching(selected, contacts)
            } else true

        /**
         * Проверяет, не запрещает ли текущий статус отображение канала.
         */
        private fun passesStatusFilter(
            channel: Channel2,
            isAllowedEmergency: Boolean,
            isAllowedEmergencyReceive: Boolean,
        ): Boolean {
            // Non-urgent channels pass. An urgent channel passes if the user may receive
            // emergencies, or else only when emergencies are allowed and the channel level equals
            // the selected user's id.
            return if (channel.urgent) {
                if (!isAllowedEmergencyReceive) {
                    isAllowedEmergency && channel.level == userService.selected.id
                } else {
                    true
                }
            } else {
                true
            }
        }

        /**
         * Проверяет, является ли канал видимым в списке.
         */
        private fun isShown(channel: Channel2): Boolean {
            val hasUrgentCalls = channel.urgent
            val isSubscribed = channel.hasRestrictions() && channel.isRestrictedFor(userService.selected)
            val isInAllowedIds = isInAllowedIds(channel.channelId)
            val hasUnreadMessages = channel.unreadCount > 0 && channel.hasRestrictions()

            return hasUrgentCalls || isSubscribed || isInAllowedIds || hasUnreadMessages
        }

        private fun isInAllowedIds(channelId: Int): Boolean {
            // A missing config or a missing id set both mean the id is allowed.
            val idFilter = idFilter ?: return true
            return idFilter.channelIds?.let { channelId in it } ?: true
        }

        // Function that is called in the background thread
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // The emergency rights are read once per run, not once per channel.
            val isAllowedEmergency = userService.selected.isEmergencyAllowed
            val isAllowedEmergencyReceive = isEmergencyReceiveAllowed(userService.selected)

            val result = FilterResults()

            // Saved so that later data changes rerun with the same constraint.
            query = constraint.toString()

            // A non-empty constraint must match the name or the decimal id, ignoring case, so "12"
            // matches id 112 and a name such as "Room 12". The other filters then apply in both
            // branches.
            val filteredList = if (constraint.isNullOrEmpty().not()) {
                val allData = channelsById.values

                val filteredData = allData
                    .asSequence()
                    .filter { it.name.contains(constraint.toString(), ignoreCase = true) || it.channelId.toString().contains(constraint.toString(), ignoreCase = true) }
                    .filter(::isShown)
                    .filter { channel -> passesStatusFilter(channel, isAllowedEmergency, isAllowedEmergencyReceive) }
                    .filter(::isAccessible)
                    .toList()

                filteredData
            } else {
                val allData = channelsById.values

                val filteredData = allData
                    .asSequence()
                    .filter(::isShown)
                    .filter { channel -> passesStatusFilter(channel, isAllowedEmergency, isAllowedEmergencyReceive) }
                    .filter(::isAccessible)
                    .toList()

                filteredData
            }

            result.values = filteredList

            return result
        }

        // Function that is called in the UI thread;
        // it rebuilds the visible list from the filtered channels
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Null results or null values become an empty list.
            val values = (results?.values as List<Channel2>?).orEmpty()

            val sortedList = values.toMutableList()

            CrashLog.debug("ChannelListAdapter", published(sortedList))

            visibleChannels.clear()

            // Each match is replaced by the repository's current instance, and channels absent
            // from the repository are dropped.
            val alreadyVisible = sortedList.mapNotNull { it.toVisibleItem() }

            visibleChannels.addAll(alreadyVisible)

            // Without a comparator, the order stays as the map produced it.
            channelRepository.createComparator(sortOrder)?.let { c ->
                visibleChannels.sortWith(c)
            }
            notifyDataSetChanged()
        }

        private fun Channel2.toVisibleItem(): Channel2? {
            // Returns null when repository channels are null or hold no channel with this id.
            return channelId.let { filteredId ->
                channelRepository.channels?.firstOrNull { it.channelId == filteredId }
            }
        }

        private fun published(sortedList: MutableList<Channel2>) = "publishResults $sortedList"

        /**
         * Повторно запускает фильтрацию с последним запросом.
         */
        @SuppressLint("CheckResult")
        fun emitQuery() = queryRelay.onNext(query)

        /**
         * After disposal, emitQuery no longer triggers filtering.
         */
        fun release() = subscription.dispose()
    }

    /**
     * The ICON values are bits combined into one image level; the LEVEL values are background
     * drawable levels.
     */
    companion object {
        private const val ICON_INACTIVE: Int = 1
        private const val ICON_PTT: Int = 2
        private const val ICON_PENDING: Int = 4

        private const val LEVEL_CHANNELS_PINNED_LOADING: Int = 0
        private const val LEVEL_CHANNELS_UNSELECTED: Int = 1
        private const val LEVEL_CHANNELS_URGENT: Int = 3
        private const val LEVEL_CHANNELS_SELECTED: Int = 4
    }
}
