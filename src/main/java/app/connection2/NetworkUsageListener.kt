/*
 * Brings the device manager in line with the current user whenever that user updates. It logs the
 * isTrAllowed result, starts the manager when the result is true and the manager is not enabled,
 * and stops it when the result is false and the manager is enabled. Because of the isEnabled
 * checks, a repeated update with the same result does nothing.
 */
package app.connection2

import app.log.CrashLog
import app.model.isTrAllowed
import app.user.UserListenerAdapter

class NetworkUsageListener(private val service: ServiceHub) : UserListenerAdapter() {
    override fun onCurrentUserUpdate() {
        val deviceManager = service.getDeviceManager()
        val networkUsage = isTrAllowed(service.getIoManager().currentUser)
        CrashLog.log(deviceManager.tag, "reset networkUsage=$networkUsage")
        if (networkUsage) {
            if (!deviceManager.isEnabled) {
                deviceManager.start()
            }
        } else if (deviceManager.isEnabled) {
            deviceManager.stop()
        }
    }
}
