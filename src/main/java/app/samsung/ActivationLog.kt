/*
 * Builds a one-line log message with the device model and an activation result code each time it
 * is invoked.
 */
package app.samsung

import android.os.Build

internal class ActivationLog(private val resultCode: Int) : () -> String {
    override fun invoke(): String = buildString {
        append("activateSamsungLicense")
        append(" model=")
        append(Build.MODEL)
        append(" resultCode=")
        append(resultCode)
    }
}
