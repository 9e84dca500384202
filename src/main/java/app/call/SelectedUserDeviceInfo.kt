/*
 * Builds a log line from the device manufacturer and model, tagged makeBrideVelToSelectedUser.
 */
package app.call

import android.os.Build

object SelectedUserDeviceInfo : () -> String {

    override fun invoke() =
        "${Build.MANUFACTURER} model=${Build.MODEL} makeBrideVelToSelectedUser"
}
