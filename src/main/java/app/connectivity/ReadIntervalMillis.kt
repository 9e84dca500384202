/*
 * Ignores its Triple and reads the selected config's "ddint" value in seconds, default 10,
 * returning milliseconds: 10 becomes 10000.
 */
package app.connectivity

import java.util.concurrent.TimeUnit

class ReadIntervalMillis(private val sender: PatrolDetailsSender) : (Triple<*, *, *>) -> Long {
    override fun invoke(it: Triple<*, *, *>): Long {
        val unit = TimeUnit.SECONDS
        val config = sender.configProvider.getSelected()
        val number = config.getLongConfig("ddint", 10L)
        return unit.toMillis(number.toLong())
    }
}
