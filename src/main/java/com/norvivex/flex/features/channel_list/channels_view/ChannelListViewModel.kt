/*
 * Turns service callbacks and preference changes for the channel list screen into Rx streams for
 * the UI. The sort order is stored in AppPreferences under the serializer's id. toggleSortType
 * writes it, and the preference listener pushes the new value into settingsSubject.
 * ChannelListListener feeds eventSubject, while ConnectionListener feeds channelsSubject or
 * eventSubject. The listeners are registered with AppProvider only between ON_START and ON_STOP.
 * Subscriptions and the preference listener end in onCleared.
 */
package com.norvivex.flex.features.channel_list.channels_view

import app.contacts.selected
import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import app.channelcache.ChannelCache
import app.channel.ChannelEventListener
import app.channel.PlaylistView
import app.chat4.ConfigUpdateUseCase
import app.contacts.ContactStore
import app.feature.FeatureHelper
import app.features2.FeatureManager
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.media.session.FallbackErrorLogger
import app.media.session.ListVisibilityConsumer
import app.model.Channel2
import app.navigation.Navigator
import app.rx.ext.plusAssign
import app.serialization.ChannelListSerializerImpl
import app.settings.AppPreferences
import app.zone2.ZonesSyncFeature
import app.channels.ChannelItem
import app.channels.ChannelListItem
import app.channels.ChannelPlaceholder
import app.channels.ChannelRef
import app.channels.ChannelState
import app.channels.EmptyItem
import com.norvivex.flex.features.channel_list.SelectZone
import connection2.ConnectionInfo
import connection2.ConnectionService
import io.reactivex.Observable
import app.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.connection2.AppProvider

class ChannelListViewModel(
    app: Application,
    val settings: AppPreferences,
    currentUserConfigUpdate: ConfigUpdateUseCase,
    private val channelInteractor: ChannelCache
) : AndroidViewModel(app), LifecycleObserver,
    SharedPreferences.OnSharedPreferenceChangeListener {

    init {
        // Resolved once without keeping the instance
        AppProvider.services!!.get(FeatureManager::class.java)
    }

    /**
     * services!! throws if AppProvider has no service registry when the view model is built, and
     * each lookup here runs only once.
     */
    private val currentUserManager = AppProvider.services!!.get(FeatureManager::class.java)
    private val channelRepository: PlaylistView? = AppProvider.services!!.get(PlaylistView::class.java)
    private val channelService: ContactStore? = AppProvider.services!!.get(ContactStore::class.java)
    private val callRequestService = AppProvider.services!!.get(Navigator::class.java)
    val navigator get() = callRequestService
    val featureProvider: FeatureManager? get() = currentUserManager

    private val disposables = CompositeDisposable()

    val loadingLiveData = MutableLiveData<Boolean>()

    private val channelListListener = ChannelListListener()
    private val connectionListener = ConnectionListener()

    /**
     * Seeded with the stored order, so a new subscriber receives the current order at once instead
     * of waiting for a change.
     */
    private val settingsSubject =
        BehaviorSubject.createDefault(settings.getSortOrder(ChannelListSerializerImpl.getInstance().id))
    val settingsStream: Observable<AppPreferences.SortOrder> = settingsSubject
    /** True while the channels are sorted other than by index. */
    val sortToggled: Observable<Boolean> = settingsSubject.map { it != AppPreferences.SortOrder.INDEX_ASC }

    /**
     * Starts as ChannelRef(null), so subscribers see an empty selection until selectChannel pushes
     * one.
     */
    val zoneSubject = BehaviorSubject.createDefault(ChannelRef(null))
    val channelSelection: Observable<ChannelRef> get() = zoneSubject

    /**
     * Unlike the behaviour subjects above, events emitted before anyone subscribes are lost.
     */
    val eventSubject = PublishSubject.create<ChannelState>()
    val eventsStream: Observable<ChannelState> get() = eventSubject
    val channelsSubject = PublishSubject.create<List<Channel2>>()

    var attached = false

    init {
        // Registered here and unregistered in onCleared, so sort changes reach
        // onSharedPreferenceChanged for the whole life of the view model.
        settings.getPreferences(AppProvider.getAppContext())
            .registerOnSharedPreferenceChangeListener(this)

        // Watches the allow_msg config key. Values go to a ListVisibilityConsumer bound to this
        // view model, and errors go to FallbackErrorLogger.
        disposables += currentUserConfigUpdate.execute(ConfigUpdateUseCase.ConfigKey("allow_msg"))
            .subscribe(ListVisibilityConsumer(this)::invoke, FallbackErrorLogger::invoke)
    }

    override fun onCleared() {
        // Disposing also ends every zone subscription added by selectZoneEvents.
        disposables.dispose()
        settings.getPreferences(AppProvider.getAppContext())
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Each call creates a new BehaviorSubject and, inside the whenEnabled callback, forwards the
     * controller's zoneSubject into it, with errors passed to SilentCrashHandler. The forwarding
     * subscription stays in disposables until onCleared, so repeated calls add one subscription
     * each.
     */
    fun selectZoneEvents(): Observable<SelectZone> =
        BehaviorSubject.create<SelectZone>().also { subject ->
            FeatureHelper(ZonesSyncFeature::class.java).whenEnabled { zonesFeature ->
                val controller = zonesFeature.syncController
                disposables += controller.zoneSubject.subscribe(
                    subject::onNext,
                    { SilentCrashHandler(it) }
                )
            }
        }

    /**
     * The BehaviorSubject replays this selection to later subscribers of channelSelection.
     */
    fun selectChannel(selection: ChannelRef) = zoneSubject.onNext(selection)

    /** Joins the channel as a row click does: it becomes the current channel. */
    fun joinChannel(channel: Channel2) {
        channelRepository?.select(channel.channelId)
    }

    /** The sort button: switches the stored channel-list order between by index and by name; settingsStream emits it. */
    fun toggleSortType() {
        val userId = ChannelListSerializerImpl.getInstance().id
        // Only two states are used: INDEX_ASC becomes AZ_ASC, and any other stored order becomes
        // INDEX_ASC.
        val next = if (settings.getSortOrder(userId) == AppPreferences.SortOrder.INDEX_ASC) AppPreferences.SortOrder.AZ_ASC else AppPreferences.SortOrder.INDEX_ASC
        // Nothing is emitted here; the write reaches settingsSubject through
        // onSharedPreferenceChanged.
        settings.setChannelListSortType(next, userId)
    }

    override fun onSharedPreferenceChanged(settings: SharedPreferences?, key: String?) {
        // Only the sort key for the current serializer id matches, so changes to other keys are
        // ignored. The parameter shadows the settings field, hence this.settings.
        if (key == this.settings.getChannelListSortKey(ChannelListSerializerImpl.getInstance().id)) {
            settingsSubject.onNext(this.settings.getSortOrder(ChannelListSerializerImpl.getInstance().id))
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun subscribeServiceObservers() {
        AppLogger.verbose { "subscribeServiceObservers" }
        // Channel and connection events are received only while started.
        AppProvider.registerObserver(channelListListener)
        AppProvider.registerObserver(connectionListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun unsubscribeServiceObservers() {
        AppProvider.unregisterObserver(channelListListener)
        AppProvider.unregisterObserver(connectionListener)
        AppLogger.verbose { "unsubscribeServiceObservers" }
    }

    inner class ChannelListListener : ChannelEventListener {

        /**
         * Re-emits the current channel if it is present in the visible list
         */
        override fun onChannelsCleared() {
            // Emits only when a channel is selected and a visible item shares its channelId. The
            // visible item, not the selected channel, is what gets wrapped.
            channelService?.selected?.channel?.let { channel ->
                channelRepository?.visibleItems?.firstOrNull { it.channelId == channel.channelId }
                    ?.let {
                        AppLogger.verbose { "onCurrentChannelUpdate onCurrentChannelUpdate name -> ${channel.name}" }
                        eventSubject.onNext(ChannelPlaceholder(it))
                    }
            }
        }

        /**
         * The list of channels has changed
         */
        override fun onListUpdated() {
            // A missing repository emits an empty list rather than skipping the event.
            eventSubject.onNext(ChannelListItem(channelRepository?.visibleItems ?: emptyList()))
        }

        /**
         * A channel in the list has been updated
         */
        override fun onChannelUpdated(channel: Channel2) {
            AppLogger.verbose { "onChannelUpdate -> ${channel.name}" }
            eventSubject.onNext(ChannelPlaceholder(channel))
        }

        /**
         * A new channel has been added to the list of channels
         */
        override fun onChannelAdded(channel: Channel2) {
            AppLogger.verbose { "onChannelAdd -> ${channel.name}" }
            eventSubject.onNext(ChannelPlaceholder(channel))
        }

        /**
         * A channel has been removed from the list of channels
         */
        override fun onChannelRemoved(channel: Channel2) {
            AppLogger.verbose { "onChannelRemove name -> ${channel.name}" }
            // Removal wraps the channel in ChannelItem, whereas update and add use
            // ChannelPlaceholder.
            eventSubject.onNext(ChannelItem(channel))
        }
    }

    inner class ConnectionListener : ConnectionService {
        override fun onConnectionStateChanged(info: ConnectionInfo?) {
            // A null info, or any state other than these two, is ignored.
            when (info?.state) {
                ConnectionInfo.State.Synchronised -> {
                    val channels = channelRepository?.visibleItems ?: emptyList()
                    AppLogger.verbose { "ChannelState onConnectionStateChanged size->${channels.size}" }
                    // Synchronised sends the whole visible list on channelsSubject rather than
                    // eventSubject.
                    channelsSubject.onNext(channels)
                }
                ConnectionInfo.State.ConnectionLost -> {
                    eventSubject.onNext(EmptyItem())
                }
                else -> {}
            }
        }
    }
}
