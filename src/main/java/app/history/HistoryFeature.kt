/*
 * Wires the history list into the navigation menu. onMenuAttached must run first: it reads the
 * recorder address and key from preferences and builds an optional recorder service, a repository
 * and a HistoryPresenter. It then builds the menu entry that opens HistoryListFragment. History
 * events and resets reach the presenter's listener, which passes each one to every registered
 * listener. getStore exposes the presenter once it is built, and clear2 drops the context and
 * stops the presenter.
 */
package app.history

import android.content.Context
import android.os.Bundle
import app.channel.PlaylistView
import app.config.PreferenceStore
import app.contacts.ContactStore
import app.feature.ActionOrder
import app.feature.FeatureHelper
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import app.history2.HistoryRepositoryImpl
import app.history4.HistoryListFragment
import app.log.AppLogger
import app.missedcalls.notifications.CallState
import app.runtime2.IsoDateFormatFactory
import app.runtime2.RecorderFailureMessage
import app.runtime2.RecorderService
import app.sound.AudioControl
import app.core.TrafficInterceptor
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.model.HistoryEvent
import connection2.ConnectionManager
import network.interceptors.RecorderUrlInterceptor
import app.connection2.AppProvider
import app.connection2.MessageSink
import store.DatabaseProvider
import unnamed.RetrofitServiceFactory
import java.util.concurrent.ConcurrentHashMap

class HistoryFeature : MenuHost {
    var menuItem: MenuItemBuilder.BuiltMenuItem? = null
    var context: Context? = null
    /**
     * Assigned only in onMenuAttached, so reading it earlier throws; the isInitialized checks
     * below guard against that.
     */
    lateinit var manager: HistoryManager
        private set

    /**
     * Each component is looked up on first use, so none is resolved before onMenuAttached.
     */
    private val userManager: ContactStore by lazy {
        AppProvider.getComponent(ContactStore::class.java)
    }
    private val channelManager: PlaylistView by lazy {
        AppProvider.getComponent(PlaylistView::class.java)
    }
    private val serverConfigManager: PreferenceStore by lazy {
        AppProvider.getComponent(PreferenceStore::class.java)
    }
    private val audioManager: AudioControl by lazy {
        AppProvider.getComponent(AudioControl::class.java)
    }
    private val storeManager: DatabaseProvider by lazy {
        AppProvider.getComponent(DatabaseProvider::class.java)
    }
    private val eventSource: FeatureHelper<CallState> = FeatureHelper(CallState::class.java)
    private val connectionManager: ConnectionManager by lazy {
        AppProvider.getComponent(ConnectionManager::class.java)
    }

    /**
     * Being concurrent, the map can gain or lose entries while an event is being dispatched
     * without the loops below throwing ConcurrentModificationException.
     */
    val listeners: ConcurrentHashMap<Any, WelsaFenViewModel> = ConcurrentHashMap<Any, WelsaFenViewModel>()

    /**
     * Handed to the presenter as its single callback; it forwards each reset or event to the
     * registered listeners, in no particular order.
     */
    private val listener: WelsaFenViewModel = object : WelsaFenViewModel {
        override fun onReset() {
            for (l in listeners.values) {
                l.onReset()
            }
        }

        override fun onEvent(event: HistoryEvent) {
            for (l in listeners.values) {
                l.onEvent(event)
            }
        }
    }

    override fun getItems(`object`: Any?): MutableList<MenuEntry?>? {
        return null
    }

    override fun onMenuAttached(context: Context) {
        // Runs before a new presenter exists, so listeners discard any state from a previous
        // attachment.
        listener.onReset()
        this.context = context

        // A missing preference becomes an empty string, which reaches createRecorderService and
        // then leads to a null service there.
        val serverUrl = serverConfigManager.getString("recorder_server", "") ?: ""
        val recorderKey = serverConfigManager.getString("recorder_key", "") ?: ""

        val recorderService: RecorderService? = createRecorderService(serverUrl, recorderKey)

        // externalCacheDir is null when shared storage is unavailable, and the presenter then gets
        // an empty path.
        val cacheDir = context.externalCacheDir?.absolutePath ?: ""

        val historyRepository = HistoryRepositoryImpl(storeManager.openSession())

        val sipPort = connectionManager.connectionState.port
        val sipIp: String = connectionManager.connectionState.hostName ?: ""
        val extension = sipIp.substringBefore('.', "")

        manager = HistoryPresenter(
            listener,
            { index ->
                channelManager.getItemAt(index)
            },
            userManager,
            audioManager,
            recorderService,
            historyRepository,
            sipPort,
            extension,
            { resId -> this@HistoryFeature.context?.getString(resId) ?: "" },
            cacheDir,
            eventSource,
            // Channel index -> whether the channel may be listened to
            { index ->
                val channel = channelManager.getItemAt(index)
                // The contact store is looked up again on each call; if it or the selection is
                // missing, selectedUser is null.
                val selectedUser = AppProvider.getComponent(ContactStore::class.java)?.getSelected()
                // `&&` binds before `||`. A missing channel counts as listenable. A channel with
                // flags 16 that the user cannot see is also true, as is any channel whose
                // isListenable is true. For example, flags 0 with isListenable false gives false.
                channel == null || (channel.flags and 16) > 0 && !channel.isVisibleTo(selectedUser) ||
                    channel.isListenable()
            }
        )

        val menuItemBuilder = MenuItemBuilder(context, HistoryFeature::class.java)
        menuItemBuilder.titleRes = R.string.feature_history_list_title
        menuItemBuilder.iconRes = R.drawable.ic_history_inactive
        menuItemBuilder.pressedColor = R.color.navigation_drawer_inactive
        menuItemBuilder.activeColor = R.color.navigation_drawer_active
        menuItemBuilder.inactiveColor = R.color.navigation_drawer_active
        menuItemBuilder.order = ActionOrder.getOrder(HistoryFeature::class.java)
        menuItemBuilder.checkable = true

        val className = HistoryListFragment::class.java.name
        val extras = Bundle()
        // The entry opens HistoryListFragment by class name with empty extras.
        menuItemBuilder.args = SimpleItemArgs(className, extras, false, true)

        menuItem = menuItemBuilder.build() as MenuItemBuilder.BuiltMenuItem
    }

    override fun getStore(): MessageSink? {
        // Null until onMenuAttached has built the presenter.
        return if (::manager.isInitialized) manager else null
    }

    /**
     * The presenter stays assigned after stop, so getStore still returns it until the next
     * attachment replaces it.
     */
    override fun clear2() {
        context = null
        if (::manager.isInitialized) {
            manager.stop()
        }
    }

    override fun getItemList(): MutableCollection<Event>? {
        return null
    }

    override fun <T : Any?> createChips(`object`: T): MutableList<ViewFactory<T>?>? {
        return null
    }

    override fun getMenuEntry(): MenuEntry? {
        return menuItem
    }

    override fun canShow(context: Context): Boolean {
        return true
    }

    private fun createRecorderService(
        serviceUrl: String,
        key: String,
    ): RecorderService? {
        // Any creation failure (a missing or malformed server address among them) is logged, and
        // the feature then runs without a recorder service.
        try {
            val factory = RetrofitServiceFactory(
                serviceUrl,
                RecorderService::class.java,
                IsoDateFormatFactory(),
                Triple(30L, 40L, 60L),
                true
            )

            // Every request from this service carries the recorder key through the interceptor.
            factory.recorderInterceptor = RecorderUrlInterceptor(key)

            factory.trafficInterceptor = TrafficInterceptor(
                12,
                AppProvider.getStorage()
            )

            return factory.createService() as RecorderService
        } catch (e: Exception) {
            AppLogger.debug(RecorderFailureMessage(e))
            return null
        }
    }
}
