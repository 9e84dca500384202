// An app log helper that the shrinker moved into this package, as its caller uses it.
package androidx.media.session

import app.model.Channel2

/** Ends the channel list's "setFilteredData size=" log line (app/media/session/SetFilteredDataLog). */
object ChannelCountLogText {
    @JvmStatic
    fun a(items: List<Channel2>, builder: StringBuilder): String = builder.append(items.size).toString()
}
