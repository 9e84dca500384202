/*
 * Receives the broadcasts registered by UsbHardwareHandler and feeds them back into it. A
 * permission result triggers connectDevice for the granted device, a detach clears ready, and an
 * attach of the expected device requests permission if needed and then tries to connect. It writes
 * the handler's usbDevice and ready fields and depends on the usbManager and context set by
 * enumerateDevices.
 */
package app.usb

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import app.log.AppLogger

class UsbPermissionReceiver(
    private val controller: UsbHardwareHandler
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Read before the action switch and may be null for any action; each branch checks it
        // where it needs it.
        val usbDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
        AppLogger.verbose { "onReceive intent=$intent" }
        when (intent.action) {
            "android.hardware.usb.host" -> {
                val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                AppLogger.verbose { "onReceive granted=$granted" }
                // The grant extra must also be confirmed by hasPermission; a null usbManager fails
                // this check.
                if (granted && usbDevice != null && controller.usbManager?.hasPermission(usbDevice) == true) {
                    controller.usbDevice = usbDevice
                    controller.connectDevice()
                } else {
                    AppLogger.error { "onReceive not granted usb permission" }
                }
            }
            UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                AppLogger.verbose { "onReceive detached" }
                // Only the flag is cleared; the connection and the reader thread are left as they
                // are.
                controller.ready = false
            }
            UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                AppLogger.verbose { "onReceive attached usb=${controller.usbManager?.hashCode()} device=${usbDevice?.hashCode()}" }
                // device permission
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
                usbDevice ?: return
                try {
                    val vendorId = usbDevice.vendorId
                    val productId = usbDevice.productId
                    val isMyDevice = (vendorId == 4251 && productId == 37376)
                    if (!isMyDevice) return
                    // A null usbManager makes this comparison false, so the else branch stores the
                    // device without making a request.
                    if (controller.usbManager?.hasPermission(usbDevice) == false) {
                        AppLogger.verbose(RequestPermissionLog)
                        controller.usbManager?.requestPermission(
                            usbDevice,
                            PendingIntent.getBroadcast(
                                controller.context,
                                0,
                                Intent("android.hardware.usb.host").setPackage(context.packageName),
                                PendingIntent.FLAG_MUTABLE
                            )
                        )
                    } else {
                        AppLogger.verbose { "onReceive attached device" }
                        controller.usbDevice = usbDevice
                    }
                    // Runs after either branch; without permission connectDevice opens nothing,
                    // and the connection waits for the grant broadcast.
                    try {
                        AppLogger.error { "onReceive attached device ignore permission" }
                        controller.usbDevice = usbDevice
                        controller.connectDevice()
                    } catch (e: Exception) {
                        AppLogger.error { "onReceive attached failed: $e" }
                    }
                } catch (e: SecurityException) {
                    AppLogger.error { "onReceive failed: ${e.message}" }
                }
            }
        }
    }
}
