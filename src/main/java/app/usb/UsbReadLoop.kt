/*
 * Polls a USB endpoint on the calling thread and passes the first two bytes of each successful
 * read to handleRawEvent. The loop stops when the thread is interrupted, when the handler reports
 * it is not ready, or when a transfer throws.
 */
package app.usb

import app.usb.UsbHardwareHandler.Companion.handleRawEvent

import android.hardware.usb.UsbEndpoint
import app.log.AppLogger

class UsbReadLoop(private val device: UsbHardwareHandler, private val endpoint: UsbEndpoint) : () -> Unit {

    override fun invoke() {
        while (!Thread.currentThread().isInterrupted) {
            when {
                !device.ready -> {
                    AppLogger.error(ReadNotConnectedLog)
                    break
                }
                else -> {
                    val buffer = ByteArray(32)
                    try {
                        // The 2000 ms timeout bounds each wait, so the interrupt and readiness
                        // checks run again after each timeout. A null connection yields null, and
                        // the loop simply tries again.
                        val result = device.usbConnection?.bulkTransfer(endpoint, buffer, buffer.size, 2000)
                        if (result != null && result >= 0) {
                            val data = ByteArray(2)
                            System.arraycopy(buffer, 0, data, 0, 2)
                            device.handleRawEvent(data)
                        }
                    } catch (e: Exception) {
                        AppLogger.debug(ReadFailedLog(e))
                        break
                    }
                }
            }
        }
    }
}
