/*
 * Provides the channel list's navigation-menu entry, per-channel emergency actions, and stepping
 * of the selected channel through RxJava streams. onMenuAttached should run first: it builds the
 * item getMenuEntry returns and loads the FeatureManager that getSortedChannels checks for zone
 * syncing. subscribeActive and subscribeInactive each take a channel list, filtered by zone when
 * the zones feature is on, pick the neighbour of the pinned channel in one direction and select it
 * in the PlaylistView. Their subscriptions collect in disposables, and release-emergency entries
 * from getItems come back here through ChannelActionHandler and dialogState.
 */
package app.channels

import android.content.Context
import android.os.Bundle
import app.channel.PlaylistView
import app.contacts.ContactStore
import app.emergency11.MessageBuilder
import app.feature.ActionOrder
import app.feature.FeatureHelper
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.MenuItemFactory
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import app.features2.FeatureManager
import app.log.SilentCrashHandler
import app.media.session.ChannelListFragment
import app.model.Channel2
import app.model.ChannelMapper
import app.model.ChannelSelector
import app.rx.ext.DisposableExt
import app.settings.AppPreferences
import app.zone2.ZoneSelection
import app.zone2.ZonesSyncFeature
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.ServiceHub
import io.reactivex.Observable
import kotlin.collections.Collection as JCollection
import org.koin.core.Koin

class ChannelListPresenter : MenuHost, qr.KoinLookupComponent {
    /**
     * Null until onMenuAttached runs; getMenuEntry returns it unchanged.
     */
    var screen: MenuItemBuilder.BuiltMenuItem? = null
    /**
     * Set only in onMenuAttached; while null, getSortedChannels treats the zones feature as absent
     * and emits the full list.
     */
    private var eventBus: FeatureManager? = null
    /**
     * Looked up once at construction and may be null; selection calls then skip it, but
     * getSortedChannels dereferences it with !! and throws.
     */
    private val channelRepo: PlaylistView? =
        AppProvider.getComponent(PlaylistView::class.java)
    private val connection: ContactStore by lazy {
        AppProvider.getComponent(ContactStore::class.java)
    }
    /**
     * Created on first access; ChannelActionHandler.perform dispatches release-emergency actions
     * to it.
     */
    val dialogState: MessageBuilder by lazy() { MessageBuilder() }
    /**
     * This and the next two dependencies are resolved from Koin on first access under a lock, so
     * concurrent first reads share one instance.
     */
    private val settings: AppPreferences by kotlin.lazy(
        kotlin.LazyThreadSafetyMode.SYNCHRONIZED,
        { getKoin().a.c().c(AppPreferences::class, null, null) },
    )

    private val channelPolicy: ChannelMapper by kotlin.lazy(
        kotlin.LazyThreadSafetyMode.SYNCHRONIZED,
        { getKoin().a.c().c(ChannelMapper::class, null, null) },
    )
    private val channelSelector: ChannelSelector by kotlin.lazy(
        kotlin.LazyThreadSafetyMode.SYNCHRONIZED,
        { getKoin().a.c().c(ChannelSelector::class, null, null) },
    )
    /**
     * Collects every subscription made by subscribeActive and subscribeInactive.
     */
    private val disposables = pp.a_2()

    override fun getStore(): MessageSink? {
        return null
    }

    override fun onMenuAttached(ctx: Context) {
        // Throws if AppProvider.app is not yet set.
        val hub: ServiceHub = AppProvider.app!!
        eventBus = hub.get(FeatureManager::class.java)

        val builder = MenuItemBuilder(ctx, ChannelListPresenter::class.java)
        builder.titleRes = R.string.feature_channel_list_title
        builder.iconRes = R.drawable.ic_groups_inactive
        builder.pressedColor = R.color.navigation_drawer_inactive
        builder.activeColor = R.color.navigation_drawer_active
        builder.inactiveColor = R.color.navigation_drawer_active
        builder.order = ActionOrder.getOrder(ChannelListPresenter::class.java)

        val name = ChannelListFragment::class.java.name
        val bundle = Bundle()
        builder.args = SimpleItemArgs(name, bundle, false, true)

        // The cast throws if build returns any other kind of entry.
        this.screen = builder.build() as MenuItemBuilder.BuiltMenuItem
    }

    /**
     * Selects the channel after the pinned one by default, or the one before it when the
     * reversed-switch preference is set. With respectSetting true and switching disabled it
     * returns without subscribing; with false that preference is ignored. Each call adds one more
     * subscription.
     */
    fun subscribeActive(respectSetting: Boolean) {

        if (respectSetting) {
            val preferences = getSessionInfo()
            if (preferences != null && !preferences.isChannelSwitchEnabled()) {
                return
            }
        }
        val preferences = getSessionInfo()
        val holders =
            if (preferences == null || !preferences.isChannelSwitchReversed()) {
                getChannelDownHolder()
            } else {
                getChannelUpHolder()
            }

        // A holder with no channel, such as when the pinned channel is last, selects nothing; an
        // error goes to SilentCrashHandler and ends this subscription.
        val serviceActiveDisposable = holders.subscribe({ holder: ChannelHolder ->
            val channel = holder.channel
            if (channel != null) {
                val channelId = channel.channelId
                channelRepo?.select(channelId)
            }
        }, getThr())
        DisposableExt.addDisposable(disposables, serviceActiveDisposable)
    }

    /**
     * Each call builds a new handler that wraps the throwable in a SilentCrashHandler.
     */
    private fun getThr(): (Throwable) -> Unit =
        { t: Throwable ->
            SilentCrashHandler(t)
        }

    /**
     * Mirror of subscribeActive with the directions swapped: previous channel by default, next one
     * when reversed.
     */
    fun subscribeInactive(respectSetting: Boolean) {

        if (respectSetting) {
            val preferences = getSessionInfo()
            if (preferences != null && !preferences.isChannelSwitchEnabled()) {
                return
            }
        }
        val preferences = getSessionInfo()
        val holders =
            if (preferences == null || !preferences.isChannelSwitchReversed()) {
                getChannelUpHolder()
            } else {
                getChannelDownHolder()
            }

        val serviceActiveDisposable = holders.subscribe({ holder: ChannelHolder ->
            val channel = holder.channel
            if (channel != null) {
                val channelId = channel.channelId
                channelRepo?.select(channelId)
            }
        }, getThr())

        DisposableExt.addDisposable(disposables, serviceActiveDisposable)
    }

    /**
     * Offers one release-emergency entry only for a Channel2 whose mapped entity is an emergency
     * and whose selected user's resolved profile may release emergencies; all other items get
     * null. The handler gets this presenter and the channel, so its perform can reach dialogState.
     */
    override fun getItems(item: Any?): List<MenuEntry>? {
        if (item is Channel2) {
            val channel = item
            val userProfile = channelSelector.resolve(connection.getSelected())
            if (channelPolicy.toEntity(channel).emergency && userProfile.permissions.canReleaseEmergency) {
                val builderFactory = MenuItemFactory.createWithAction(
                    R.string.action_release_emergency,
                    R.drawable.selector_action_release_emergency,
                    800,
                    true,
                    ChannelListPresenter::class.java,
                    ChannelActionHandler(this, item),
                )
                return listOf(
                    builderFactory,
                )
            }
        }

        return null
    }


    /**
     * Reads allItems once, so every emission reuses that snapshot. Without ZonesSyncFeature the
     * snapshot is emitted once. Otherwise the first toggled-on feature state, taken until
     * zonesSubject emits, is mapped to its syncController, whose selected zone's channel ids
     * filter the list; with no zone or no id set the snapshot passes unchanged.
     */
    private fun getSortedChannels(): Observable<List<Channel2>> {
        val channels = channelRepo!!.allItems

        val zonesSubject = lq.b_2<Unit>()
        lq.b_2<ZoneSelection>()

        val sorted =
            if (eventBus?.hasFeature(ZonesSyncFeature::class.java) != true) {
                Observable.just(channels)
            } else {
                val featureManager = AppProvider.getComponent(FeatureManager::class.java)!!
                val featureStream = featureManager.getFeatureStream(ZonesSyncFeature::class.java)
                val realChannels = featureStream.takeUntil(zonesSubject)
                val filteredChannels = realChannels
                    .filter(FeatureHelper.getToggledStateFilter())
                val firstFeature = filteredChannels
                    .take(1)
                val mappedFeature = firstFeature
                    .map(FeatureHelper.getStateToFeatureMapperThird())
                val zoneSelections = mappedFeature
                    .switchMap { t ->
                        val feature =
                            t as ZonesSyncFeature
                        // A single-item source, so the zone selection is read only once, when the
                        // feature arrives.
                        Observable.just(feature.syncController)
                    }

                zoneSelections
                    .map { o ->
                        val selection = o
                        val zoneFilter = selection.selectedZone
                        val zoneChannelIds = zoneFilter?.channelIds
                        if (zoneChannelIds == null) return@map channels

                        val user =
                            connection?.getSelected()

                        val allItems: JCollection<Channel2> = channels

                        // keeps urgent channels, restricted channels of the user and channels of the zone
                        val list = ArrayList<Channel2>()
                        for (next in allItems) {
                            // Example: for zone ids {5}, a non-urgent channel 7 without
                            // restrictions is hidden, while channel 5, any urgent channel and any
                            // channel restricted for this user stay, in input order.
                            val hidden = !(next.urgent) && (
                                !(next.hasRestrictions()) || !(
                                    next.isRestrictedFor(
                                        user,
                                    )
                                )
                                ) &&
                                !(
                                    zoneChannelIds.contains(
                                        next.channelId,
                                    )
                                )
                            if (!hidden) {
                                list.add(next)
                            }
                        }
                        list
                    }
            }
        return sorted
    }

    override fun getMenuEntry(): MenuEntry? = screen

    override fun canShow(context: Context): Boolean {
        return true
    }

    override fun <T : Any?> createChips(item: T): List<ViewFactory<T>>? {
        return null
    }

    override fun clear2() {
        this.disposables.d()
    }

    // picks the channel after the pinned one, or the first channel when none is pinned
    private fun getChannelDownHolder(): Observable<ChannelHolder> {
        val sortedChannels = getSortedChannels()
        // Example: [A, B pinned, C] gives C; [A, B pinned] gives null because nothing follows the
        // pin; [A, B] with no pin gives A; an empty list gives null.
        val holders = sortedChannels.map { t ->
            val list = t
            val iterator = list.iterator()

            var pinnedFound = false
            var candidate: Channel2? = null
            while (true) {
                // Running out of channels leaves candidate null, so a non-null result from the
                // loop is always the channel right after the pin.
                if (!iterator.hasNext()) {
                    candidate = null
                    break
                }
                candidate = iterator.next()
                if (pinnedFound) {
                    break
                } else {
                    val item = candidate
                    val pinned = item.pinned
                    if (pinned) {
                        pinnedFound = true
                    }
                }
            }

            var found =
                candidate
            // Once a pin was found the result is its follower or null; the list[0] fallback
            // applies only when no channel is pinned.
            val target = if (pinnedFound || found != null) {
                found
            } else if (list.isEmpty()) {
                null
            } else {
                found = list[0]
                found
            }
            ChannelHolder(channel = target)
        }
        return holders
    }

    // picks the channel before the pinned one, or the first channel when none is pinned
    private fun getChannelUpHolder(): Observable<ChannelHolder> {
        val sortedChannels = getSortedChannels()
        // Example: [A, B, C pinned] gives B; [A pinned, B] gives null since nothing precedes the
        // pin; [A, B] with no pin gives A through the fallback below; an empty list gives null.
        val holders = sortedChannels.map { t ->
            val channels = t
            var target: Channel2? = null
            var previous: Channel2? = null
            for (channel in channels) {
                if (channel.pinned) {
                    target = previous
                    break
                }
                previous = channel
            }
            // With no pin, previous ends on the last channel and target stays null, so this picks
            // the first; a pin in first place leaves previous null and the result null.
            if (previous != null && target == null && !channels.isEmpty()) {
                target = channels[0]
            }
            ChannelHolder(channel = target)
        }
        return holders
    }

    override fun getKoin(): Koin {
        return qr.KoinLookupComponent.SharedKoin.a()
    }

    /**
     * Reading settings here triggers its Koin lookup on the first call.
     */
    private fun getSessionInfo(): AppPreferences? {
        return settings
    }

    override fun getItemList(): JCollection<Event>? {
        return null
    }

    /**
     * Wraps the possibly null pick, since RxJava streams cannot carry null values.
     */
    data class ChannelHolder(
        val channel: Channel2? = null,
    )
}
