/*
 * Plugs indoor location tracking into the menu host: onMenuAttached builds a ControllerCallback
 * session and registers its listener with the IndoorPositionSource from Koin, and clear2
 * unregisters it and dismantles that session. The session field is the state the two calls share,
 * so onMenuAttached must come first; clear2 skips the teardown when no session exists. The menu
 * and item queries return null or true.
 */
package app.calterix

import android.content.Context
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import app.log.AppLogger
import callback.Callback
import app.feature.ItemWrapper
import app.feature.MenuEntry
import app.feature.MenuHost
import app.location.IndoorPositionSource
import app.protocol.FeatureStateStore
import koin.KoinComponent

class LocationController : MenuHost, LocationFeature, KoinComponent {

    /**
     * Resolved from Koin on first access, so building the controller does not touch the container.
     */
    private val locationServiceLazy = lazy {
        getKoin().get<IndoorPositionSource>()
    }

    val locationService get() = locationServiceLazy.value

    private val timerLazy = lazy {
        getKoin().get<Callback>()
    }

    var session: ControllerCallback? = null

    override fun getMenuEntry(): MenuEntry? = null

    override fun onMenuAttached(ctx: Context) {
        AppLogger.verbose { "enable" }
        // Resolves the Koin Callback on first attach and invokes it each attach.
        timerLazy.value()
        // location updates time out 40 s after the configured update interval
        fun getLocationUpdateTimeoutIntervalMillis(): Long =
            locationService.getLocationUpdateIntervalMillis() + 40000L
        // The timeout goes in as a function reference, so it is read from the service when needed,
        // e.g. a 60000 ms interval gives 100000 ms.
        session = ControllerCallback(::getLocationUpdateTimeoutIntervalMillis)
        locationService.addLocationListener(session!!.getLocationUpdates(ctx))
    }

    override fun clear2() {
        AppLogger.verbose { "disable" }
        // Hands null to the service before the session it served is dismantled.
        locationService.addLocationListener(null)
        session?.run {
            disposable?.dispose()
            composite.clear()
            timer.dispose()
            // Removes the referenced callback's locator from every registered listener, then
            // clears the reference.
            listenerRef?.get()?.let { callback ->
                listeners.values.forEach {
                    remove(callback.locator, it)
                }
            }
            listenerRef?.clear()
        }
        session = null
    }


    override fun canShow(context: Context): Boolean {
        return true
    }

    override fun getItemList(): Collection<Event>? = null
    override fun getStore(): FeatureStateStore? = null


    override fun <T : Any> createChips(item: T): List<ItemWrapper<T>>? {
        return null
    }

    override fun getItems(item: Any): List<MenuEntry>? {
        return null
    }
}
