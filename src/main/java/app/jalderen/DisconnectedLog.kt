/*
 * Supplies the verbose log line for the connect-lost transition, tagged with the device model.
 */
package app.jalderen

import android.os.Build

object DisconnectedLog : () -> String {
    override fun invoke() = "Jalderen ${Build.MODEL} action=com.norvivex.api.connect.lost"
}
