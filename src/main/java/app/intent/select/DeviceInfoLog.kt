/*
 * Builds an init log line with the device manufacturer and model read from Build.
 */
package app.intent.select

import android.os.Build

object DeviceInfoLog : () -> String {
    override fun invoke(): String = buildString {
        append("init")
        append(" device=")
        append(Build.MANUFACTURER)
        append(" model=")
        append(Build.MODEL)
    }
}
