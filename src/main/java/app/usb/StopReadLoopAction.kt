/*
 * When invoked, calls stop() on the given handler's features object.
 */
package app.usb

class StopReadLoopAction(private val device: UsbHardwareHandler) : () -> Unit {

    override fun invoke() {
        device.features.stop()
    }
}
