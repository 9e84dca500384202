package app.connectivity

import android.content.Context
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import com.norvivex.connectiongateway.retrofit.sse.dto.Event

/**
 * The device-details feature (condition a_device_details): while it runs, another user's
 * DeviceDetailsRequest is answered with this device's details (PatrolDetailsSender).
 */
class ConnectivityController : MenuHost {
    private var sender: PatrolDetailsSender? = null

    override fun onMenuAttached(ctx: Context) {
        val requests = PatrolDetailsSender(DeviceDetailsReporter(ctx.applicationContext))
        sender = requests
        AppProvider.registerObserver(requests)
    }

    override fun clear2() {
        sender?.let { AppProvider.unregisterObserver(it) }
        sender = null
    }

    override fun canShow(context: Context): Boolean = true

    override fun getMenuEntry(): MenuEntry? = null

    override fun <T> createChips(item: T): List<ViewFactory<T>> = ArrayList()

    override fun getItems(item: Any?): List<MenuEntry> = ArrayList()

    override fun getItemList(): Collection<Event>? = null

    override fun getStore(): MessageSink? = null
}
