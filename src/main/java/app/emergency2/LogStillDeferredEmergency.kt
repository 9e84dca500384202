/*
 * Builds the log line saying whether an emergency is still deferred on a current-channel update.
 */
package app.emergency2

internal class LogStillDeferredEmergency(private val deferred: Boolean) : () -> Any {

  override fun invoke() = StringBuilder("onCurrentChannelUpdate stillDeferredEmergency=").append(deferred).toString()
}
