/*
 * Appends the nullable started flag to a fixed prefix and passes a null flag to append as it is.
 */
package app.connection2

import unnamed.LogBuilder

internal class StopCallMessage(private val started: Boolean?) : () -> String {
    override fun invoke(): String = LogBuilder.of("stopCallOnEmergency started=").append(started).toString()
}
