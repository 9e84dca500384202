/*
 * Controls an EMDK barcode scanner for the given context, registering itself as the EMDK, status,
 * connection and data listener. Construction requests the EMDK manager and passes any non-success
 * result to listener. releaseScanner tears down the held scanner in a fixed order: cancel the
 * read, disable, detach both listeners, then release. stopScanning and shutdown both end in that
 * teardown.
 */
package scanner

import android.content.Context
import com.symbol.emdk.EMDKManager
import com.symbol.emdk.EMDKResults
import com.symbol.emdk.barcode.BarcodeManager
import com.symbol.emdk.barcode.Scanner
import com.symbol.emdk.barcode.ScannerException
import app.log.CrashLog

class ScannerController(context: Context?, val listener: EmdkResultListener) : EMDKManager.EMDKListener, Scanner.StatusListener, BarcodeManager.ScannerConnectionListener, Scanner.DataListener {

    val tag = ScannerController::class.java.simpleName
    /**
     * Null until a scanner is assigned. While it is null, every teardown method does nothing.
     */
    var scanner: Scanner? = null

    init {
        val emdkManager = EMDKManager.getEMDKManager(context, this)
        if (emdkManager.statusCode != EMDKResults.STATUS_CODE.SUCCESS) {
            // Only a failure is reported here. On success nothing is passed to listener, and
            // scanner is not set in this block.
            listener.onEmdkResult(emdkManager)
        }
    }

    fun releaseScanner() {
        scanner?.let {
            // cancelRead and disable share one try, so if cancelRead throws, disable is skipped.
            // The listeners are still removed and release is still attempted.
            try {
                it.cancelRead()
                it.disable()
            } catch (e: ScannerException) {
                CrashLog.debugSentry(tag, e.localizedMessage)
            }

            // Listener removal sits outside both try blocks, so the listeners are detached even
            // when disabling failed.
            it.removeDataListener(this)
            it.removeStatusListener(this)

            try {
                it.release()
            } catch (e: ScannerException) {
                CrashLog.debugSentry(tag, e.localizedMessage)
            }
        }
    }

    fun stopScanning() {
        // The read is cancelled here and then again inside releaseScanner before disabling.
        cancelPendingRead()
        releaseScanner()
    }

    /**
     * Cancels only the pending read; the scanner stays enabled and its listeners stay attached.
     */
    fun cancelPendingRead() {
        scanner?.let {
            try {
                it.cancelRead()
            } catch (e: ScannerException) {
                CrashLog.debugSentry(tag, e.localizedMessage)
            }
        }
    }

    fun shutdown() {
        releaseScanner()
    }
}
