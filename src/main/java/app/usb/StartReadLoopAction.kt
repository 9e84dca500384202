/*
 * When invoked, calls start() on the given handler's features object.
 */
package app.usb

class StartReadLoopAction(private val device: UsbHardwareHandler) : () -> Unit {

    override fun invoke() {
        device.features.start()
    }
}
