/*
 * Builds a message with the device map's size, read when invoked, not when constructed.
 */
package app.usb

import android.hardware.usb.UsbDevice
import java.util.HashMap

class EnumerateSizeLog(private val devices: HashMap<String, UsbDevice>) : () -> String {

    override fun invoke(): String = "enumerateDevice size=${devices.size}"
}
