/*
 * True when the selected user's boolean config "a_device_details" is set, checked per call.
 */
package app.feature.status

class DeviceDetailsSupplier(private val outer: RemoteControlCategoryFactory) : () -> Boolean {
    override fun invoke(): Boolean = outer.userManager.getSelected().getBooleanConfig("a_device_details")
}
