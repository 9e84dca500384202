/*
 * Builds a log message naming the device model for applying the default TFA settings.
 */
package app.setup

import android.os.Build

object DeviceInitMessage : () -> String {
    override fun invoke(): String {
        return "deviceSpecificInit model=" + Build.MODEL + " set default TFA settings"
    }
}
