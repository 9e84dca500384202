/*
 * Builds the setFilteredData log line only when invoked, starting the builder with
 * "setFilteredData size=" and returning ChannelCountLogText.a's result for the items and builder.
 */
package app.media.session

import app.model.Channel2
import unnamed.LogBuilder

class SetFilteredDataLog(private val items: List<Channel2>) : () -> String {
    override operator fun invoke(): String {
        val builder = LogBuilder.start("setFilteredData size=")
        return androidx.media.session.ChannelCountLogText.a(items, builder)
    }
}
