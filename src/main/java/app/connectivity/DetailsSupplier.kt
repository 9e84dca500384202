/*
 * Maps any Long input to a fresh details snapshot from the owner, ignoring the value.
 */
package app.connectivity

@Suppress("ClassName")
internal class DetailsSupplier(
    private val owner: DeviceDetailsReporter
) : (Long) -> PatrolDeviceDetails {
    override fun invoke(it: Long): PatrolDeviceDetails {
        return owner.collectDetails()
    }
}
