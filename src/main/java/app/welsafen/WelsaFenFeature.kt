/*
 * Runs the guard-tour feature of the navigation drawer. onMenuAttached builds the menu item,
 * enables the NFC host and the QR scanner feature, and hooks one callback into both. It then
 * subscribes to WelsaFen events and turns each one into a notifier call, bound to the feature's
 * lifecycle through bindToLifecycle. Scanned codes and the start action each get the current
 * presenter from GuardTourRepository through the lifecycle observer's state stream. clear2 undoes
 * the attach work; context and notifier are set only in onMenuAttached, so getItems and the event
 * handler need that call first.
 */
package app.welsafen

import android.content.Context
import android.os.Bundle
import com.norvivex.connectiongateway.retrofit.pelletia.dto.WelsaFenLite
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaEventsLite
import com.norvivex.connectiongateway.retrofit.pelletia.dto.UserID
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.managers.feature.FeatureManager
import app.config.PreferenceStore
import app.core.BaseFeature
import app.emergency9.LifecycleStateObserver
import app.log.AppLogger
import app.log.CrashLog as crashHandler
import app.feature.ActionOrder
import app.feature.FeatureHelper
import app.feature.FeatureHelperContract
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.MenuItemBuilder.BuiltMenuItem
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import util.DensityUtils
import nfc.NfcListener
import nfc.NfcListenerHost
import koin.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import reactive.compose2
import reactive.doOnError2
import reactive.doOnNext2
import reactive.flatMap2
import reactive.map2
import reactive.noOpSubscriber
import repository.GuardTourRepository
import app.welsafen.QrCodeListener
import scanner.QrScannerFeature
import services.ServiceHandle
import services.getComponent
import app.taskmanager2.TaskManagerAdapter
import app.pelletia.WelsaFen
import java.util.ArrayDeque

class WelsaFenFeature : BaseFeature(), MenuHost, KoinComponent {
    /**
     * Stays null until onMenuAttached runs, so getMenuEntry returns null before then.
     */
    private var navItem: BuiltMenuItem? = null
    /**
     * One observer feeds the event pipeline, the start action and every scan; once clear2 destroys
     * it, none of them is served.
     */
    private val lifecycleStateObserver = LifecycleStateObserver()
    private var notifier: WelsaFenNotifier? = null
    private var context: Context? = null

    /**
     * NFC tags and QR codes both go to onCodeScanned, so they reach the presenter the same way,
     * with the code text and its type string.
     */
    private val tourListener = NfcListener(::onCodeScanned)
    private val eventListener = QrCodeListener(::onCodeScanned)

    private val featureManager: FeatureManager by lazy {
        getComponent(FeatureManager::class.java)
    }

    /**
     * Koin resolves this holder with QrScannerFeature as its parameter; both whenEnabled callbacks
     * cast the component to that class.
     */
    private val componentHolder: FeatureHelperContract<out MenuHost> by inject {
        parametersOf(QrScannerFeature::class.java)
    }

    override fun onMenuAttached(ctx: Context) {
        val itemBuilder = MenuItemBuilder(ctx, WelsaFenFeature::class.java)
        itemBuilder.setTitle(R.string.guard_toor)
                .setIcon(R.drawable.ic_action_welsafen_inactive)
                .setPressedItem(R.color.navigation_drawer_inactive)
                .setSelectedItem(R.color.navigation_drawer_active)
                .setActiveItem(R.color.navigation_drawer_active)
                .setOrder(ActionOrder.getOrder(WelsaFenFeature::class.java))
                .setArgs(SimpleItemArgs(WelsaFenFragment::class.java.name, Bundle(), false, true))
        navItem = itemBuilder.build() as BuiltMenuItem
        context = ctx

        // The NFC host is enabled and the scanner switched on here; clear2 removes the listeners
        // before it disables either one.
        featureManager.enableFeature(NfcListenerHost::class.java)
        FeatureHelper(NfcListenerHost::class.java).whenEnabled { nfcListenerHost ->
            nfcListenerHost.addListener(tourListener)
        }
        componentHolder.setEnabled(true)
        componentHolder.whenEnabled { c ->
            (c as QrScannerFeature).addListener(eventListener)
        }

        // Assigned before the subscription below, whose handler reads it with !!.
        notifier = WelsaFenNotifier(ctx)

        lifecycleStateObserver.watchStates()
                .flatMap2 { it.welsaFenEvents }
                .compose2<WelsaFenLite>(bindToLifecycle())
                .doOnNext2 { event ->
                    val tourNotifier = notifier!!
                    AppLogger.info { "$event" }
                    // Each of the ten known types calls one notifier method. Any other non-null
                    // type throws; doOnError2 passes that to crashHandler, and onErrorResumeNext
                    // continues with noOpSubscriber instead of failing the subscription.
                    when (event.event) {

                        PelleTiaEventsLite.GUARD_TOUR_STARTED ->
                            tourNotifier.startedWelsaFen(event)

                        PelleTiaEventsLite.GUARD_TOUR_STOPPED ->
                            tourNotifier.stoppedWelsaFen(event)

                        PelleTiaEventsLite.GUARD_TOUR_FINISHED ->
                            tourNotifier.finishedWelsaFen(event)

                        PelleTiaEventsLite.GUARD_TOUR_CHECKPOINT ->
                            tourNotifier.checkpointReached(event)

                        PelleTiaEventsLite.GUARD_TOUR_CREATED ->
                            tourNotifier.createdWelsaFen(event)

                        PelleTiaEventsLite.GUARD_TOUR_UPDATED ->
                            tourNotifier.updatedWelsaFen(event)

                        PelleTiaEventsLite.GUARD_TOUR_DELETED ->
                            tourNotifier.deletedWelsaFen(event)

                        PelleTiaEventsLite.GUARD_TOUR_PAUSED ->
                            tourNotifier.pausedWelsaFen(event)

                        PelleTiaEventsLite.GUARD_TOUR_RESUMED ->
                            tourNotifier.resumedWelsaFen(event)

                        PelleTiaEventsLite.GUARD_TOUR_POINT_SKIPPED ->
                            tourNotifier.skippedPointWelsaFen(event)

                        // events without a type are ignored
                        null -> {}

                        else -> throw RuntimeException("unexpected WelsaFen type!")
                    }
                }
                .doOnError2 { crashHandler(it) }
                .onErrorResumeNext(noOpSubscriber<WelsaFenLite>())
                .subscribe()
    }

    /**
     * The item is offered whatever the context.
     */
    override fun canShow(context: Context): Boolean = true

    override fun clear2() {
        FeatureHelper(NfcListenerHost::class.java).whenEnabled { nfcListenerHost ->
            nfcListenerHost.removeListener(tourListener)
        }
        componentHolder.whenEnabled { c ->
            (c as QrScannerFeature).removeListener(eventListener)
        }
        // The shared NFC host and the scanner are switched off only when featureManager has no
        // TaskManagerAdapter; otherwise both stay enabled.
        if (!featureManager.hasFeature(TaskManagerAdapter::class.java)) {
            featureManager.disableFeature(NfcListenerHost::class.java)
            componentHolder.setEnabled(false)
        }

        // notifier is null if onMenuAttached never ran, so then nothing is cancelled.
        notifier?.apply {
            // id of the guard tour notification
            notificationManager.cancel(237)
        }
        // The observer is destroyed before stop(), so later scans or start actions get nothing
        // from its state stream.
        lifecycleStateObserver.destroy()
        stop()
    }

    override fun getMenuEntry(): MenuEntry? {
        return navItem
    }

    override fun getItems(obj: Any): List<MenuEntry> {
        val items = ArrayList<MenuEntry>()
        if (obj is WelsaFen) {
            // A start entry is offered only for a WelsaFen whose status is STOP. Any other object
            // or status gives an empty list.
            if (obj.status == WelsaFen.WelsaFenStatus.STOP) {
                // Built with the context saved by onMenuAttached, which is null if the feature was
                // never attached.
                val startItem = MenuItemBuilder(context, WelsaFenFeature::class.java)
                        .setIcon(R.drawable.ic_guard_tour_start)
                        .setCheckable(true)
                        .setTitle(R.string.maptool_welsafen_start)
                        .addAction {
                            // The user is read when the action fires, not when the menu is built.
                            val user = DensityUtils.currentUser()
                            lifecycleStateObserver.watchStates()
                                    .map2(GuardTourRepository::welsaFenPresenter)
                                    .doOnNext2 { presenter ->
                                        val userID = UserID(user.id, getComponent(PreferenceStore::class.java)!!.serverId)
                                        presenter.startWelsaFen(obj, userID)
                                    }
                                    .doOnError2 { crashHandler(it) }
                                    .onErrorResumeNext(noOpSubscriber())
                                    .subscribe()
                        }
                        .build()
                items.add(startItem)
            }
        }
        return items
    }

    /**
     * Each scan opens a new subscription on the observer's state stream and hands the code and its
     * type to the presenter; errors go to crashHandler, as in the other pipelines.
     */
    fun onCodeScanned(qrCode: String, type: String) {
        lifecycleStateObserver.watchStates()
                .map2(GuardTourRepository::welsaFenPresenter)
                .doOnNext2 {
                    it.onCodeReceived(qrCode, type)
                }
                .doOnError2 { crashHandler(it) }
                .onErrorResumeNext(noOpSubscriber())
                .subscribe()
    }

    /**
     * A fresh deque holding the ten guard-tour event types, matching the ten cases of the when in
     * onMenuAttached.
     */
    class WelsaFenEventSet : ArrayDeque<Event>() {
        init {
            add(Event.GUARD_TOUR_CHECKPOINT)
            add(Event.GUARD_TOUR_UPDATED)
            add(Event.GUARD_TOUR_CREATED)
            add(Event.GUARD_TOUR_DELETED)
            add(Event.GUARD_TOUR_STARTED)
            add(Event.GUARD_TOUR_FINISHED)
            add(Event.GUARD_TOUR_STOPPED)
            add(Event.GUARD_TOUR_PAUSED)
            add(Event.GUARD_TOUR_RESUMED)
            add(Event.GUARD_TOUR_POINT_SKIPPED)
        }
    }

    /**
     * This feature exposes no service handle.
     */
    override fun getStore(): ServiceHandle? = null

    /**
     * No chips are created for any item.
     */
    override fun <T : Any> createChips(item: T): List<ViewFactory<T>>? = null

    /**
     * Returns a new set on each call, so callers may change it without affecting later calls.
     */
    override fun getItemList(): Collection<Event> = WelsaFenEventSet()
}
