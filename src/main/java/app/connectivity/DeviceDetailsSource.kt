/*
 * Maps each timer tick to a freshly collected details snapshot, ignoring the tick value.
 */
package app.connectivity

class DeviceDetailsSource(private val sender: PatrolDetailsSender) : (Long) -> PatrolDeviceDetails {
    override fun invoke(it: Long): PatrolDeviceDetails {
        return sender.host.collectDetails()
    }
}
