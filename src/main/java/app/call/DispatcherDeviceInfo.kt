/*
 * Builds a log line from the device manufacturer and model, tagged makeBrideVelToDispatcher.
 */
package app.call

import android.os.Build

object DispatcherDeviceInfo : () -> String {
    override fun invoke() =
        "${Build.MANUFACTURER} model=${Build.MODEL} makeBrideVelToDispatcher"
}
