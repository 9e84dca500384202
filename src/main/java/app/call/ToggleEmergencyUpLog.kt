/*
 * Builds a log line with the device manufacturer and model from Build, read on each call.
 */
package app.call

import android.os.Build

object ToggleEmergencyUpLog : Function0<String> {

    override operator fun invoke(): String {
        return "<= ${Build.MANUFACTURER} model=${Build.MODEL} toggleEmergencyUp"
    }
}
