/*
 * Keeps the client's channel list, which channel is current, and each user's channel membership,
 * and turns these into listener callbacks and Rx streams. Channels are held twice: in a sparse
 * array for lookup by id, and in a list kept sorted by Channel2's natural order. Server-driven
 * moves go through updateRow, remove and isSelected, which may re-run updateRow or pick a new
 * current channel. The current channel is set in removeEntry, which restarts the watch timer. The
 * watch timer then calls setDuration and remove, so those calls follow every change of current
 * channel. The synced flag separates the first user sync, done in removeItem, from later updates.
 */
package app.channel

import android.util.SparseArray
import app.call5.BrideVel
import app.connection2.MessageType
import app.contacts.ContactStore
import app.log.CrashLog
import app.model.Channel2
import app.model.User2
import app.model.emergencyCovert
import app.model.isJoinChannelOnConnectEnabled
import app.settings.AppPreferences
import app.sound.AudioControl
import app.speech.SpeechController
import app.ui.base.SchedulerProvider
import com.norvivex.flex.NorvivexProto
import connection2.ConnectionManager
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import lq.PublishSubject
import mp.Observable
import app.disposables.Disposable

class ChannelManagerImpl(
    private val listener: ChannelEventListener,
    private val userManager: ContactStore,
    private val actions: AudioControl,
    private val emergencyState: EmergencyState,
    private val messageSender: ConnectionManager,
    private val settings: SpeechController,
    private val schedulers: SchedulerProvider,
    var channelSorter: AppPreferences?
) : ChannelManager2, app.channels.ChannelsRepository {
    /**
     * Seconds left in the watch, recomputed every tick by updateClock and read through
     * getPosition.
     */
    private var watchTimeout: Int = 0
    /**
     * Full watch length in seconds, parsed from the current channel's attributes.
     */
    private var watchLimit: Int = 0
    /**
     * Time of the last channel action in milliseconds, used as the start point of the watch
     * countdown.
     */
    private var lastActionTime: Long = 0
    private var currentChannel: Channel2? = null
    var watchSubscription: Disposable? = null
    var watching = false
    var callActive = false
    /**
     * Becomes true at the end of removeItem and false again in setFilter. It enables the speech
     * branch in updateRow and the re-selection step in isSelected.
     */
    private var synced = false
    var actionPending = true
    private var filterText: String = ""

    /** This device's id, set by the service's start (StartupTask) before the connection starts. */
    var deviceId: String? = null
        private set
    /**
     * Stays -1 until setIndex is called, and is returned as is by getCount.
     */
    private var positionIndex: Int = -1

    /**
     * Emits every channel passed to removeEntry as non-null, and is exposed by observeItems.
     */
    private val currentChannelSubject = PublishSubject<Channel2>()
    /**
     * Emits a channel whenever its state or membership changes. observeSelected exposes it, and
     * observeListening rebuilds its list from it.
     */
    private val channelUpdateSubject = PublishSubject<Channel2>()
    /**
     * Lookup by channelId, starting with room for 20 entries. addItem, isSelected, clearSelection
     * and sortItems keep it in step with channelList.
     */
    private val channelsById = SparseArray<Channel2>(20)
    /**
     * Kept sorted by addItem's binary search. Iterators see a snapshot, so the loops here keep
     * working while channels are added or removed.
     */
    private val channelList = CopyOnWriteArrayList<Channel2>()

    /**
     * Runs after all the fields above are set. With no current channel, the watch reads attributes
     * from EMPTY_CHANNEL.
     */
    init {
        CrashLog.debug("d", "ChannelManagerImpl")
        startWatchForActiveChannel2()
    }

    /**
     * Moves a user to channelId. It decrements the old channel's count and increments the new one
     * when the channel is known and cannot be entered. For the current user, it also makes that
     * channel current and may announce or sound it. Finally it notifies listeners about both
     * channels.
     */
    override fun updateRow(currentUser: User2, channelId: Int) {
        val prevChannel = currentUser.channel

        CrashLog.info("d", "=>addUserToChannel user=${currentUser.getName()} prevChannel=${channelName(currentUser.previousChannel)} curChannel=${channelName(prevChannel)} newChannelId=$channelId")
        if (prevChannel != null) {
            --prevChannel.userCount
        }

        val curChannel = getItemAt(channelId)
        // True only for a known channel that is not private, is accessible to the selected user,
        // and is not urgent.
        val canEnter =
            curChannel != null && !curChannel.isPrivate()
                    && curChannel.isAccessibleTo(userManager.getSelected())
                    && !curChannel.urgent

        if (curChannel != null && !canEnter) {
            curChannel.userCount++
            if (currentUser.isCurrent && prevChannel !== curChannel) {
                CrashLog.info("d", "=addUserToChannel current user=${currentUser.getName()} foundChannel=${curChannel.name}")

                currentUser.pendingChannelId = -1
                removeEntry(curChannel)
                CrashLog.info("d", "=addUserToChannel lwpemergency addUserToChannel 2")

                val emergencyState =
                    currentUser.canAutoJoin && userManager.getSelected().emergencyCovert
                // Skipped when the selected user has emergencyCovert and this user can auto-join.
                // Otherwise it needs either a finished sync with userManager disabled, or
                // join-on-connect enabled.
                if (!emergencyState
                    && ((synced && !userManager.isEnabled())
                            || userManager.getSelected().isJoinChannelOnConnectEnabled)
                ) {
                    if (settings.isReady()) {
                        val curName = curChannel.name
                        if (curName != null) {
                            // Call channels are spoken without their number, for example "fdx call
                            // #12" becomes "fdx call".
                            if (curName.contains("fdx call #") || curChannel.name.contains("ptv call #") ||
                                curChannel.name.contains("video call #")
                            ) {
                                val name = curChannel.name.split("#".toRegex())[0].trim()
                                settings.stopSpeech(name)
                            } else {
                                settings.stopSpeech(curChannel.name)
                            }
                        }
                    } else {
                        // Used in place of speech when the speech controller is not ready.
                        actions.playSoundOnce(6)
                    }
                }
            }
        }

        currentUser.resetChannelState()
        currentUser.channel = curChannel
        // -1 when the channel is known and canEnter is false, else channelId. remove() later calls
        // updateRow again for every user whose pending id matches.
        currentUser.pendingChannelId = if (curChannel != null && !canEnter) -1 else channelId

        // Leaving an urgent channel for a non-urgent one unlocks the old channel, but only if the
        // user's level equals that channel's level.
        if (prevChannel != null && curChannel != null && prevChannel.urgent && !curChannel.urgent) {
            if (currentUser.level == prevChannel.level && prevChannel.locked) {
                CrashLog.info("d", "=addUserToChannel user=${currentUser.getName()} channel=${prevChannel.name} EmergencyActive=false")
                prevChannel.locked = false
            }
        }

        // The old channel always gets a listener update and a stream emission, while the new
        // channel only gets the listener update, and only when it differs from the old one.
        if (prevChannel != null) {
            listener.onChannelAdded(prevChannel)
            channelUpdateSubject.onNext(prevChannel)
        }
        if (curChannel != null && curChannel !== prevChannel) {
            listener.onChannelAdded(curChannel)
        }
        if (currentUser.isCurrent) {
            CrashLog.info("d", "=addUserToChannel onCurrentChannelUpdate")
            listener.onChannelsCleared()
        }
        CrashLog.info("d", "<=addUserToChannel user=${currentUser.getName()} prevChannel=${channelName(currentUser.previousChannel)} curChannel=${channelName(currentUser.channel)}")
    }

    /**
     * Collects, in sorted order, the channels for which isAccessibleTo is false for the selected
     * user. The visible and all-items lists are built from it.
     */
    fun getOtherChannels(): List<Channel2> {
        val result = ArrayList<Channel2>()
        val currentUser = userManager.getSelected()
        for (channel in channelList)
            if (!channel.isAccessibleTo(currentUser))
                result += channel
        return result
    }

    /**
     * Handles the current user's sync. It makes the user's channel current, notifies listeners,
     * and then asks the server for permissions on every non-archived visible channel. The sound
     * plays only on the first sync, before synced becomes true.
     */
    override fun removeItem(currentUser: User2) {
        removeEntry(currentUser.channel)
        listener.onChannelAdded(getCurrentItem())
        channelUpdateSubject.onNext(getCurrentItem())
        CrashLog.info("d", "currentUserSync lwpemergency onCurrentChannelUpdate 3")
        listener.onChannelsCleared()

        if (userManager.getSelected().isJoinChannelOnConnectEnabled && !synced) {
            actions.playSoundOnce(6)
        }

        for (channel in getVisibleItems()) {
            if (!channel.archived) {
                CrashLog.info("d", "currentUserSync user=${currentUser.getName()} old server, force PermissionQuery")
                val msg = NorvivexProto.PermissionQuery.newBuilder()
                msg.setChannelId(channel.channelId)
                messageSender.sendMessage(MessageType.PermissionQuery, msg)
            }
        }

        synced = true
    }

    override fun clearSelection() {
        channelsById.clear()
        channelList.clear()
    }

    /**
     * True only when the channel is non-null, not private, has no bridge, is not urgent, is
     * restricted for the user, and is not accessible to the user.
     */
    fun isChannelAvailable(
        channel: Channel2?,
        currentUser: User2
    ): Boolean {
        return channel != null && !channel.isPrivate() && !channel.hasBridge()
                && !channel.urgent && channel.isRestrictedFor(currentUser)
                && !channel.isAccessibleTo(currentUser)
    }

    /**
     * Resets the watch start and re-reports the current channel through remove. With EMPTY_CHANNEL
     * current, the id is -1, and remove returns at once unless a channel with that id is stored.
     */
    override fun setDuration(lastActionWithChannel: Long) {
        CrashLog.debug("d", "setLastActionWithChannelsTime() called with: lastActionWithChannel = [$lastActionWithChannel]")
        this.lastActionTime = lastActionWithChannel
        this.actionPending = true
        remove(getCurrentItem().channelId)
    }

    /**
     * Inserts at the position found by binary search, so channelList stays sorted. A channel that
     * compares equal to one already stored throws.
     */
    override fun addItem(channel: Channel2) {
        CrashLog.debug("d", "addChannel name=${channel.name}")
        val index = Collections.binarySearch(channelList, channel)
        if (index >= 0) {
            throw RuntimeException("Channel already in the list");
        }
        // A missing element gives index = -(insertion point) - 1. For example, index -3 inserts at
        // position 2.
        channelList.add(-index - 1, channel)
        channelsById.put(channel.channelId, channel)
        listener.onChannelUpdated(channel)
        channelUpdateSubject.onNext(channel)
    }

    /**
     * Looks for a channel in this order: the selected user's current channel, then the previous
     * one if asked, then the channel whose id equals groupId, then the first visible channel. Each
     * must pass isChannelAvailable, and null is returned when none does.
     */
    override fun pickItem(preferPrevious: Boolean): Channel2? {
        val currentUser = userManager.getSelected() ?: return null

        val channel = currentUser.channel
        if (isChannelAvailable(channel, currentUser)) {
            CrashLog.info("d", "getAvailChannelForCurrentUser user=${currentUser.getName()} CURRENT channel=${channel?.name}")
            return channel
        } else if (preferPrevious) {
            val prevChannel = currentUser.previousChannel
            if (isChannelAvailable(prevChannel, currentUser)) {
                CrashLog.info("d", "getAvailChannelForCurrentUser user=${currentUser.getName()} PREV channel=${prevChannel?.name}")
                return prevChannel;
            }
        }

        // Any exception while looking up the group channel is treated as having no default
        // channel.
        val defChannel = try {
            val gid = currentUser.groupId
            getItemAt(gid)
        } catch (e: Exception) {
            null
        }
        if (isChannelAvailable(defChannel, currentUser)) {
            CrashLog.info("d", "getAvailChannelForCurrentUser user=${currentUser.getName()} DEFAULT channel=${defChannel?.name}")
            return defChannel
        }

        for (channel in getVisibleItems())
            if (isChannelAvailable(channel, currentUser)) {
                CrashLog.info("d", "getAvailChannelForCurrentUser user=${currentUser.getName()} ANY channel=${channel.name}")
                return channel
            }

        return null
    }

    /**
     * Makes channel the current one. The old current channel is unpinned and the new one pinned.
     * emergencyState.suspended is true when the "emergency" attribute is present and not "0".
     * Passing null clears the current channel, so getCurrentItem falls back to EMPTY_CHANNEL. The
     * watch is always restarted afterwards.
     */
    override fun removeEntry(channel: Channel2?) {

        if (currentChannel != null && currentChannel != EMPTY_CHANNEL) {
            currentChannel!!.pinned = false
        }
        if (channel != null) {
            currentChannelSubject.onNext(channel)

            channel.pinned = true
            emergencyState!!.suspended = (channel.attributes["emergency"] != null && "0" != channel.attributes["emergency"])
        }
        currentChannel = channel
        CrashLog.info("d", "setCurrentChannel " + if (channel != null) channel.name else "null")
        startWatchForActiveChannel2()
    }

    /**
     * When the current channel's "select_channel_to_ptt" attribute is "1", this starts a 500 ms
     * ticker. The ticker runs from zero, on the io scheduler, and counts down the timeout in
     * seconds. Any other value stops the watch. Both branches then restamp the action time.
     */
    fun startWatchForActiveChannel2() {
        if ("1" == getCurrentItem().getAttribute("select_channel_to_ptt")) {
            val timeout = try {
                Integer.parseInt(getCurrentItem().getAttribute("select_channel_to_ptt_timeout"))
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                // A timeout that does not parse as an integer falls back to 10 seconds.
                10
            }
            CrashLog.debug("d", "startWatchForActiveChannel() called with: timeout = [$timeout]")

            // Disposing the previous subscription first keeps only one ticker running at a time.
            watchSubscription?.dispose()
            this.watchTimeout = timeout
            this.watchLimit = timeout
            this.watching = true

            watchSubscription = Observable.interval(0, 500L, TimeUnit.MILLISECONDS)
                .observeOn(schedulers.io())
                .doOnNext(this::updateClock)
                .filter(StaleItemPredicate(this, timeout))
                .subscribe(beacon.placement.CallbackAdapter(this))
        } else {
            watching = false
            watchSubscription?.dispose()
        }
        setDuration(System.currentTimeMillis())
    }

    /**
     * Empties both channel collections and tells the listener the list changed.
     */
    override fun sortItems() {
        channelsById.clear()
        channelList.clear()
        listener.onListUpdated()
    }

    /**
     * Stores the dynamic-listening flag. Listeners hear about it only when isDynamicCallActive
     * differed from the new value, and the pinned (current) channel also triggers
     * onChannelsCleared.
     */
    override fun setFlag(channelId: Int, active: Boolean) {
        val channel = channelsById.get(channelId)
        if (channel != null) {
            val flag = channel.isDynamicCallActive
            channel.dynamicEnabled = active

            if (flag != active) {
                listener.onChannelAdded(channel)
                channelUpdateSubject.onNext(channel)

                if (channel.pinned) {
                    CrashLog.info("d", "setChannelListening onCurrentChannelUpdate lwpemergency 4")
                    listener.onChannelsCleared()
                }
            }
        }
    }

    /**
     * Selecting the channel that is already current only restarts the watch. Otherwise it first
     * ends any push-to-talk with PttRequest(start=false), then sends UserState with the selected
     * user's session and the target channel. The local move waits for the server's reply.
     */
    override fun select(channelId: Int) {
        val cur = currentChannel;
        if (cur != null && cur != EMPTY_CHANNEL && cur.channelId == channelId) {
            startWatchForActiveChannel2();
            return;
        }

        CrashLog.info("d", "joinChannel chnId=$channelId")
        run {
            val msg = NorvivexProto.PttRequest.newBuilder()
            msg.setStart(false)
            messageSender.sendMessage(MessageType.PttRequest, msg)
        }
        run {
            val msg = NorvivexProto.UserState.newBuilder()
            msg.setSession(userManager.getSelected().index)
            msg.setChannelId(channelId)
            messageSender.sendMessage(MessageType.UserState, msg)
        }

        setDuration(System.currentTimeMillis())
    }

    /**
     * Re-reports a stored channel, and does nothing for unknown ids. When the selected user cannot
     * access the channel, users waiting on it (pendingChannelId equal to channelId) are moved in
     * through updateRow, and removeGroup is called with their level.
     */
    override fun remove(channelId: Int) {
        val channel = getItemAt(channelId) ?: return
        CrashLog.debug("d", "reportChannelStatusUpdate")

        listener.onChannelAdded(channel)
        channelUpdateSubject.onNext(channel)

        if (channel.pinned) {
            CrashLog.debug("d", "reportChannelStatusUpdate onCurrentChannelUpdate lwpemergency 1")
            listener.onChannelsCleared()
        }
        if (!channel.isAccessibleTo(userManager.getSelected())) {
            for (user in userManager.getAll()) {
                if (user.pendingChannelId == channelId) {
                    CrashLog.debugSentry("d", "reportChannelStatusUpdate addUserToChannel user=${user.getName()} channel=${channel.name}")
                    updateRow(user, channelId)
                    userManager.removeGroup(user.level)
                }
            }
        }
    }

    /**
     * Sorted by the stored sort order for the selected user's level and returned read-only.
     * Without channelSorter, the unsorted list from getOtherChannels is returned.
     */
    override fun getAllItems(): List<Channel2> {
        val result = getOtherChannels();
        val sorter = channelSorter ?: return result
        Collections.sort(
            result,
            createComparator(sorter.getSortOrder(userManager.getSelected().level))
        )
        return Collections.unmodifiableList(result);
    }

    override fun getCurrentItem(): Channel2 {
        return currentChannel ?: EMPTY_CHANNEL
    }

    /**
     * Renames the EMPTY_CHANNEL placeholder, which is shared by all instances, and clears synced.
     */
    override fun setFilter(v: String) {
        EMPTY_CHANNEL.name = v;

        synced = false
    }

    /**
     * Only ACTIVE and ENDED change callActive; any other state leaves it as it is.
     */
    override fun setListener(state: BrideVel.CallState) {
        if (state === BrideVel.CallState.ACTIVE) {
            this.callActive = true;
        } else if (state === BrideVel.CallState.ENDED) {
            this.callActive = false;
        }
    }

    /**
     * Stores the pending flag and notifies, in the same way as setFlag, only when the value
     * actually changes.
     */
    override fun setSelected(channelId: Int, pending: Boolean) {
        val channel = channelsById.get(channelId)
        if (channel != null) {
            val cfg = channel.pending
            channel.pending = pending

            if (cfg != channel.pending) {
                listener.onChannelAdded(channel)
                channelUpdateSubject.onNext(channel)
                if (channel.pinned) {
                    CrashLog.info("d", "setChannelMute onCurrentChannelUpdate lwpemergency")
                    listener.onChannelsCleared()
                }
            }
        }
    }

    /**
     * Removes the channel and always returns true for a known id, false for an unknown one. Users
     * of a non-private channel are detached and left pending on it. Users whose previous channel
     * was a private one get a new previous channel.
     */
    override fun isSelected(channelId: Int): Boolean {
        val channel = channelsById.get(channelId) ?: return false

        channelsById.remove(channelId)
        channelList.remove(channel)
        CrashLog.info("d", "removeChannel name=" + channel.name)

        if (!channel.isPrivate()) {
            for (user in userManager.getAll()) {
                val curChannel = user.channel
                if (curChannel != null && curChannel.channelId == channelId) {
                    CrashLog.info("d", "=>removeChannel addUserToChannel user=${user.getName()} channel=${channel.name}")
                    user.resetChannelState()
                    user.channel = null
                    // Keeping the id pending lets remove() place these users back with updateRow
                    // if the channel is reported again.
                    user.pendingChannelId = channelId
                }
            }
        } else {
            for (user in userManager.getAll()) {
                val previousChannel = user.previousChannel
                if (previousChannel != null && previousChannel.channelId == channelId) {
                    // The replacement comes from pickItem, which checks the selected user's
                    // channels, not this user's.
                    val nextPrevChannel = pickItem(false)
                    CrashLog.debug(
                        "d",
                        String.format(
                            "removeChannel user=%s set prevChannel to %s",
                            user.getName(),
                            nextPrevChannel?.name
                        )
                    )
                    CrashLog.debug("User", "setPreviousChannel")
                    user.previousChannel = nextPrevChannel
                }
            }
        }

        // After sync, losing the current channel, or having none, picks another one. It sends the
        // join request and makes that channel current locally; when nothing fits, the current
        // channel is set to null.
        if (synced) {
            val curChannel = currentChannel
            if (curChannel == null || channel == curChannel) {
                currentChannel = null
                val nextCurChannel = pickItem(false)
                if (nextCurChannel != null)
                    select(nextCurChannel.channelId)
                removeEntry(nextCurChannel)
            }
        }
        return true;
    }

    /**
     * Position indexes the list sorted by INDEX_ASC. For example, with 3 channels, positions 0–2
     * join a channel and 3 or -1 is ignored.
     */
    override fun toggle(position: Int) {
        CrashLog.debug("d", "joinChannelByPosition pos=$position")
        val sort = AppPreferences.SortOrder.INDEX_ASC;
        val list = getOtherChannels();
        Collections.sort(list, ItemComparator(false, sort))
        val channels = Collections.unmodifiableList(list);
        if (position in 0..(channels.size - 1)) {
            val picked = channels[position]
            select(picked.channelId)
        }
    }

    /** The channels listened to besides the current one (their server flag), again on every channel update. */
    override fun observeListening(): Observable<List<Pair<Int, app.mute.state.MuteState>>> =
        channelUpdateSubject.startWith(EMPTY_CHANNEL).map {
            // startWith makes each subscriber receive the full list at once; every later update
            // rebuilds the whole list, not just the changed channel.
            channelList.map { c -> c.channelId to if (c.dynamicEnabled) app.mute.state.MuteState.LISTENING else app.mute.state.MuteState.NONE }
        }

    override fun observeItems(): Observable<Channel2> {
        return currentChannelSubject
    }

    override fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    override fun setTitle(v: String) {
        this.filterText = v;
    }

    /** Counts the watch down: the seconds left before the pinned channel is taken back. */
    private fun updateClock(tick: Long) {
        // For example, with a 10 s limit and the last action 3.7 s ago, elapsed is 3 and 7 seconds
        // remain.
        val elapsed = ((System.currentTimeMillis() - lastActionTime) / 1000L).toInt()
        watchTimeout = maxOf(0, watchLimit - elapsed)
    }

    override fun getDuration() = lastActionTime
    override fun setIndex(x: Int) {
        this.positionIndex = x;
    }

    override fun createComparator(sortOrder: AppPreferences.SortOrder): Comparator<Channel2> {
        return ItemComparator(true, sortOrder)
    }

    override fun getCount() = positionIndex

    override fun observeSelected(): Observable<Channel2> {
        return channelUpdateSubject
    }

    override fun refresh() {

    }

    /**
     * Reports whether a call is active, as set by setListener.
     */
    override fun isEmpty() = callActive;
    override fun replaceItem(channel: Channel2) {
        channelUpdateSubject.onNext(channel)
    }

    override fun getPosition(): Int = watchTimeout

    override fun getVisibleItems(): List<Channel2> {
        return Collections.unmodifiableList(getOtherChannels())
    }

    /**
     * True from construction; setDuration sets it to true again.
     */
    override fun isLoading() = actionPending

    fun channelName(currentUserChannel: Channel2?): String {
        return if (currentUserChannel != null) currentUserChannel.name else "null"
    }

    companion object {
        /**
         * Placeholder with id -1 and name "Group", returned by getCurrentItem when no channel is
         * current. It is shared by every instance, so renaming it in setFilter affects all of
         * them.
         */
        val EMPTY_CHANNEL = Channel2()

        init {
            EMPTY_CHANNEL.channelId = -1
            EMPTY_CHANNEL.name = "Group"
        }
    }

    override fun getTitle(): String {
        return filterText
    }

    override fun getAdapter(): ChannelEventListener {
        return listener
    }

    /**
     * Returns null for ids not stored through addItem.
     */
    override fun getItemAt(channelId: Int): Channel2? = channelsById.get(channelId)

    /**
     * Reports whether the watch timer is running.
     */
    override fun hasItems(): Boolean {
        return watching
    }
}
