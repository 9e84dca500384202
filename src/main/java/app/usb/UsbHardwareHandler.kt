/*
 * Finds an attached USB device with vendor id 4251 and product id 37376, gets permission for it,
 * claims its CDC data interface and starts a background reader on that interface's first IN
 * endpoint. It then turns raw button reports from that reader into call actions. enumerateDevices
 * must run first: it stores the context and UsbManager, registers UsbPermissionReceiver for
 * permission, attach and detach broadcasts, and connects at once when permission is already held.
 * The receiver calls back into connectDevice through the internal fields usbManager, usbDevice and
 * context, and clears ready on detach. handleRawEvent parses each report to an integer code, posts
 * the matching ButtonEvent and then acts on CallControls directly or through a ShortPressHandler.
 */
package app.usb

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Build
import androidx.annotation.RequiresApi
import app.call.CallControls
import app.log.AppLogger

import kotlin.concurrent.thread
import koin.KoinComponent

class UsbHardwareHandler(internal val features: CallControls) : KoinComponent, UsbConnector {

    /**
     * Only PTT2 and channel events go through this handler; PTT1 and SOS codes call features
     * directly in handleRawEvent.
     */
    private val dispatcher: ButtonEventSink = ShortPressHandler(
        features
    )
    /**
     * Holds a reference back to this handler so broadcasts can set usbDevice and ready and trigger
     * connectDevice.
     */
    private val permissionReceiver = UsbPermissionReceiver(
        this
    )

    internal var usbManager: UsbManager? = null
    /**
     * Assigned only after both openDevice and claimInterface succeed; a failed attempt closes its
     * connection and leaves this field unchanged.
     */
    var usbConnection: UsbDeviceConnection? = null
    /**
     * Assigned in connectDevice just before the reader thread is built with it, so reading it
     * before an IN endpoint is found throws.
     */
    private lateinit var inEndPoint: UsbEndpoint
    internal var usbDevice: UsbDevice? = null

    internal var context: Context? = null

    /**
     * Becomes true once an interface is claimed and the reader is started; the receiver sets it
     * back to false on detach.
     */
    internal var ready = false

    private var readerThread: Thread? = null

    @RequiresApi
    override fun enumerateDevices(context: Context) {
        AppLogger.verbose { "register" }
        this.context = context
        usbManager = context.getSystemService(UsbManager::class.java)
        val usb = usbManager
        if (usb == null) {
            AppLogger.debug { "register failed: UsbManager is not found" }
            return
        }
        // The custom action matches the Intent wrapped in the permission PendingIntent, so the
        // grant result reaches permissionReceiver along with attach and detach broadcasts.
        val filter = IntentFilter()
        filter.addAction("android.hardware.usb.host")
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        // From API 33 the not-exported flag is available and is passed; older versions register
        // without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context?.registerReceiver(
                permissionReceiver,
                filter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            this.context?.registerReceiver(
                permissionReceiver,
                filter
            )
        }

        // Picks the first listed device with the expected vendor and product id; an empty list or
        // no match yields null, so usbDevice is cleared and no connection is attempted.
        val device: UsbDevice? = when {
            this.context == null -> {
                AppLogger.error(EnumerateNullContextLog)
                null
            }
            usb == null -> {
                AppLogger.error(EnumerateNullManagerLog)
                null
            }
            else -> {
                val deviceList = usb.deviceList
                AppLogger.verbose(EnumerateSizeLog(deviceList))
                val res = if (deviceList.isNotEmpty()) {
                    deviceList.values.firstOrNull {
                        it.vendorId == 4251 && it.productId == 37376
                    }
                } else null
                res?.let {
                    // A missing permission is requested; the connection attempt below opens
                    // nothing until it is granted.
                    if (!usb.hasPermission(it)) {
                        AppLogger.error(EnumerateIgnorePermissionLog)
                        // The PendingIntent names this package explicitly; from API 31 it is made
                        // mutable so the system can add the device and grant extras to it.
                        usb.requestPermission(it, PendingIntent.getBroadcast(context, 0,
                            Intent("android.hardware.usb.host").setPackage(context.packageName),
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0))
                    }
                }
                res
            }
        }
        usbDevice = device
        // If permission was only just requested, connectDevice still runs but opens nothing; the
        // receiver calls it again once the grant broadcast arrives.
        if (device != null) {
            connectDevice()
        }
    }

    @RequiresApi
    override fun close() {
        AppLogger.verbose { "unregister" }
        // Interrupting only sets the thread's interrupt flag; usbConnection and ready are left as
        // they are.
        readerThread?.interrupt()
        context?.unregisterReceiver(permissionReceiver)
        // With context cleared, a later connectDevice builds no interface list and does nothing
        // until enumerateDevices runs again.
        context = null
    }

    /**
     * Reads the context, usbDevice and usbManager set by enumerateDevices or the receiver,
     * collects the device's CDC data interfaces, then opens the device, claims the first of them
     * that has an IN endpoint and starts UsbReadLoop on that endpoint.
     */
    internal fun connectDevice() {
        AppLogger.verbose { "initInAndOutEndPointOpen" }
        val context = this.context
        val usbDevice = this.usbDevice

        AppLogger.verbose(GetInterfaceLog)
        // Without a context or UsbManager the list is null and the method returns without touching
        // the device.
        val intfs = if (context != null && usbManager != null) {
            mutableListOf<UsbInterface>().apply {
                val kbInterfaceType = UsbConstants.USB_CLASS_CDC_DATA
                if (usbDevice != null) {
                    // Example: a device with interfaces of class 2 and class 10 adds only the
                    // class 10 one, as USB_CLASS_CDC_DATA is 10.
                    for (x in 0 until usbDevice.interfaceCount) {
                        if (kbInterfaceType == usbDevice.getInterface(x).interfaceClass) {
                            val ui = usbDevice.getInterface(x)
                            add(ui)
                        }
                    }
                    AppLogger.verbose(GetInterfaceSizeLog(this))
                    // A missing permission is only logged here; enumerateDevices and the attach
                    // receiver request it, and nothing is opened without it.
                    if (usbManager?.hasPermission(usbDevice) == false) {
                        AppLogger.verbose(InterfaceNoPermissionLog)

                        AppLogger.error(InterfaceIgnorePermissionLog)
                    }
                }
            }
        } else {
            null
        }

        if (intfs != null) {
            // connect to device
            for (intf in intfs) {
                if (UsbConstants.USB_CLASS_CDC_DATA == intf.interfaceClass) {
                    val ui = intf

                    var `in`: UsbEndpoint? = null
                    // Only the first IN endpoint is kept; OUT endpoints are skipped, since the
                    // handler only reads.
                    for (p in 0 until ui.endpointCount) {//getting the end point
                        val ep = ui.getEndpoint(p)
                        if (ep.direction == UsbConstants.USB_DIR_IN) {
                            `in` = ep
                            break
                        }
                    }
                    if (`in` != null) {
                        inEndPoint = `in`

                        AppLogger.verbose { "openDevice i=$ui" }
                        // Without permission the open is skipped, and the null connection is
                        // treated as a failed claim below.
                        val conn: UsbDeviceConnection? = if (usbManager?.hasPermission(this.usbDevice) == true) {
                            AppLogger.verbose { "openDevice invoke" }
                            usbManager?.openDevice(this.usbDevice)
                        } else {
                            AppLogger.error { "openDevice no permission" }
                            null
                        }
                        // Passing true lets the system detach any kernel driver bound to the
                        // interface; on failure the opened connection is closed rather than kept.
                        val isConnect = if (null != conn && conn.claimInterface(ui, true)) {
                            usbConnection = conn
                            AppLogger.verbose(OpenDeviceConnectedLog)
                            true
                        } else {
                            AppLogger.verbose(OpenDeviceCloseLog)
                            conn?.close()
                            false
                        }

                        if (isConnect) {
                            ready = true
                            AppLogger.verbose(ReadAndNotifyLog)
                            // thread() starts the new thread at once, running UsbReadLoop with
                            // this handler and the chosen endpoint.
                            readerThread = thread(block = UsbReadLoop(this, inEndPoint))
                        }
                        // Returns after the first interface that has an IN endpoint whether or not
                        // the claim succeeded, so later interfaces are not tried.
                        return
                    }
                }
            }
        }
    }

    /**
     * Maps the eight known report codes to ButtonEvent values; any other code throws
     * IllegalStateException through error(), which handleRawEvent's catch turns into a debug log.
     */
    private fun toHardwareEvent(method: Int): ButtonEvent {
        return when (method) {
            0x1217 -> ButtonEvent.PTT1_DOWN
            0x1224 -> ButtonEvent.PTT1_UP
            0x19E7 -> ButtonEvent.PTT2_DOWN
            0x1A08 -> ButtonEvent.PTT2_UP

            0x11CB -> ButtonEvent.SOS_DOWN
            0x11C0 -> ButtonEvent.SOS_UP

            0x564D -> ButtonEvent.CHANNEL_DOWN
            0x5650 -> ButtonEvent.CHANNEL_UP
            else -> error("unknown hardware event $method")
        }
    }

    companion object {

        @Suppress("NestedBlockDepth")
        fun UsbHardwareHandler.handleRawEvent(v: ByteArray) {
            try {
                // A result that is not valid hex, or one too large for an Int, throws
                // NumberFormatException and ends up in the catch below.
                val method = v.joinToString(separator = "", transform = ByteHexFormatter).toInt(16)
                AppLogger.verbose(
                    HandleDataLog(this, v, method)
                )
                // The event is posted before the specific action, so HardwareEventSource receives
                // every recognised code, including the ones handled directly below.
                val hardwareEvent = toHardwareEvent(method)
                app.hardware.HardwareEventSource.post(hardwareEvent)
                // A PTT1 press dismisses and its release hangs up; an SOS press mutes and its
                // release hides ringing; PTT2 and channel codes go to the dispatcher with empty
                // callbacks.
                when (method) {
                    0x1217 -> {
                        features.dismiss()
                    }

                    0x1224 -> {
                        features.hangUp()
                    }

                    0x19E7 -> {
                        dispatcher.onButtonEvent(hardwareEvent) {
                        }
                    }

                    0x1A08 -> {
                        dispatcher.onButtonEvent(hardwareEvent) {
                        }
                    }

                    0x11CB -> {
                        features.setMuted(true)
                    }

                    0x11C0 -> {
                        features.hideRinging()
                    }

                    0x564D -> {
                        dispatcher.onButtonEvent(hardwareEvent) {
                        }
                    }

                    0x5650 -> {
                        dispatcher.onButtonEvent(hardwareEvent) {
                        }
                    }

                    else -> {
                        AppLogger.error(MessageBuilder(method))
                    }
                }
            } catch (e: Exception) {
                // Any failure while parsing or acting is only logged and does not propagate to the
                // caller.
                AppLogger.debug(HandleDataFailedLog(e))
            }
        }
    }
}
