/*
 * Supplies the verbose log line for the connect-ready transition, tagged with the device model.
 */
package app.jalderen

import android.os.Build

object ConnectedLog : () -> String {
    override fun invoke() = "Jalderen ${Build.MODEL} action=com.norvivex.api.connect.ready"
}
