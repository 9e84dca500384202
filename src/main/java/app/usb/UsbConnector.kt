/*
 * Defines device enumeration from a context and the closing of the connection.
 */
package app.usb

import android.content.Context

interface UsbConnector {

    fun enumerateDevices(context: Context)
    fun close()
}
