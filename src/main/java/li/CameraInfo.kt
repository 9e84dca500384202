package li

import android.content.Context
import ap.CameraController
import app.connection2.MessageSink
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import com.norvivex.connectiongateway.retrofit.sse.dto.Event

/**
 * The USB camera feature: while a USB (UVC) camera is connected, photos and video capture take it
 * instead of the built-in cameras. [connector] is null while none is connected.
 */
class CameraInfo : MenuHost {
    /** A connected USB camera as the capture and the photo screen use it. */
    interface ConnectorListener : CameraController {
        val isExternal: Boolean
    }

    /** An open USB camera: its preview runs while [isPreviewing]; [lock] guards the flags. */
    class CameraSession(var camera: CameraController? = null) {
        val lock = Any()
        var isOpened = false
        var isPreviewing = false
    }

    var connector: ConnectorListener? = null

    val connectorListener: ConnectorListener?
        get() = connector

    override fun onMenuAttached(context: Context) = Unit

    override fun getMenuEntry(): MenuEntry? = null

    override fun canShow(context: Context) = false

    override fun <T> createChips(context: T): List<ViewFactory<T>>? = null

    override fun getStore(): MessageSink? = null

    override fun clear2() {
        connector = null
    }

    override fun getItemList(): Collection<Event>? = null

    override fun getItems(host: Any?): List<MenuEntry>? = null
}
