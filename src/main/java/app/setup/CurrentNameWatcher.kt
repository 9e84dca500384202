/*
 * Exposes the name of the current playlist item as a text source. The cached text is refreshed on
 * construction, on listener registration and when channels are cleared, and only clearing notifies
 * the listener.
 */
package app.setup

import app.channel.ChannelEventListener
import app.channel.PlaylistView
import app.model.Channel2
import app.net.NetworkUtils
import app.ptt5.TextSource
import app.connection2.AppProvider
import app.connection2.ServiceHub

class CurrentNameWatcher : TextSource, ChannelEventListener {

    private val converter: NetworkUtils
    private var listener: TextSource.TextListener? = null
    private val manager: PlaylistView
    private var text: String

    override fun getText(): String {
        return text
    }

    override fun setTextListener(textListener: TextSource.TextListener?) {
        listener = textListener
        // Registering a listener refreshes the cached text without calling the new listener.
        text = currentName()
    }

    fun currentName(): String {
        return converter.createInfo(manager.currentItem).name
    }

    override fun onChannelsCleared() {
        val c = currentName()
        // The listener is called only when the name differs from the cached one.
        if (text != c) {
            text = c
            listener?.onTextChanged(c)
        }
    }

    init {
        converter = NetworkUtils()
        val hub: ServiceHub? = AppProvider.app
        // This throws if AppProvider.app is null, so the watcher must be created after the service
        // hub exists.
        manager = hub!!.get(PlaylistView::class.java)
        text = currentName()
    }

    override fun onChannelAdded(channel: Channel2) {
    }

    override fun onChannelRemoved(channel: Channel2) {
    }

    override fun onChannelUpdated(channel: Channel2) {
    }

    override fun onListUpdated() {
    }
}
