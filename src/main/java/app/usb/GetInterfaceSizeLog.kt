/*
 * Builds a message with the interface list's size, read at invoke time rather than at
 * construction.
 */
package app.usb

import android.hardware.usb.UsbInterface
import java.util.ArrayList

class GetInterfaceSizeLog(private val interfaces: List<UsbInterface>) : () -> String {

    override fun invoke(): String = "getDeviceInterface size=${interfaces.size}"
}
