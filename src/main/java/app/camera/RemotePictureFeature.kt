package app.camera

import android.content.Context
import app.connection2.MessageSink
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import com.norvivex.connectiongateway.retrofit.sse.dto.Event

/**
 * Remote pictures: a dispatcher asks this device for a picture, or sends one to it. The manager
 * lives between onMenuAttached and clear, and holds the last received picture and the answers
 * given to picture requests.
 */
class RemotePictureFeature : MenuHost {

    var manager: Manager? = null
        private set

    class Manager(val context: Context) {
        var pictureUri: String? = null
        var pictureMime: String? = null
        var senderName: String? = null

        /** Answer per request id: 1 accepted, 2 rejected. */
        val results = LinkedHashMap<Int, Int>()
        val audioOnly = HashSet<Int>()

        fun onPictureReceived(uri: String, mime: String, sender: String) {
            pictureUri = uri
            pictureMime = mime
            senderName = sender
        }

        fun onPictureResult(requestId: Int, isAudioOnly: Boolean, result: Int) {
            results[requestId] = result
            if (isAudioOnly) audioOnly.add(requestId) else audioOnly.remove(requestId)
        }
    }

    override fun onMenuAttached(context: Context) {
        manager = Manager(context)
    }

    override fun getMenuEntry(): MenuEntry? = null

    override fun canShow(context: Context): Boolean = true

    override fun <T> createChips(context: T): List<ViewFactory<T>>? = null

    override fun getStore(): MessageSink? = null

    override fun clear2() {
        manager = null
    }

    override fun getItemList(): Collection<Event>? = null

    override fun getItems(host: Any?): List<MenuEntry>? = null
}
