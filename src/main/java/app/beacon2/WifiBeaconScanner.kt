/*
 * Requests a Wi-Fi scan from WifiManager every refreshTimeInSeconds seconds and turns each
 * scan-results broadcast into one BeaconsMeasured map on the subject returned by observeBeacons.
 * startScan stores the context and WifiManager, registers ScanResultsReceiver and starts the
 * interval. The receiver reads the WifiManager's results, and stopScan unregisters the receiver,
 * clears the interval and drops the context.
 */
package app.beacon2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import app.log.SilentCrashHandler
import app.positioning.Resource
import app.util.registerReceiverWithPermission
import com.norvivex.connectiongateway.retrofit.indoor.dto.BeaconMeasureValue
import com.norvivex.flex.features.indoor.common_entities.dto.BeaconsMeasured
import kq.Schedulers
import mp.Observable
import app.disposables.CompositeDisposable
import app.rx.ext.plusAssign
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class WifiBeaconScanner : BeaconScanner {

    private val scanReceiver = ScanResultsReceiver()
    private val beaconsSubject = lq.b_2<Resource<BeaconsMeasured>>()
    private var context: Context? = null
    private var wifiManager: WifiManager? = null
    /**
     * This flag is read by takeWhile on every tick, so once stopScan sets it to false, any later
     * tick ends the interval.
     */
    private var scanning = AtomicBoolean(false)
    private val disposables = CompositeDisposable()

    override fun startScan(context: Context, refreshTimeInSeconds: Long) {
        this.context = context
        wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        this.context?.registerReceiverWithPermission(scanReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), android.Manifest.permission.ACCESS_WIFI_STATE)
        scanning.set(true)
        disposables += Observable.interval(refreshTimeInSeconds, TimeUnit.SECONDS)
            .takeWhile { scanning.get() }
            .subscribeOn(Schedulers.c)
            .subscribe({
                wifiManager?.startScan()
            }, ScanErrorHandler())
    }

    override fun stopScan() {
        // Any exception from unregistering goes to SilentCrashHandler, so the interval is still
        // cleared and the flag reset; after one stopScan the context is null, and a second call
        // skips unregistering.
        try {
            context?.unregisterReceiver(scanReceiver)
        } catch (e: Exception) {
            SilentCrashHandler(e)
        }
        disposables.clear()
        scanning.set(false)
        context = null
    }

    override fun observeBeacons(): Observable<Resource<BeaconsMeasured>> {
        return beaconsSubject
    }

    inner class ScanResultsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null || intent.action != WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) return
            // Null scan results emit nothing, while an empty list still emits an empty map.
            wifiManager?.scanResults?.let { results ->
                val data = HashMap<String, BeaconMeasureValue>()

                for (result in results) {
                    // Keys are upper-cased BSSIDs, so two results whose BSSIDs differ only in case
                    // share one entry, and the later result in the list overwrites the earlier
                    // one.
                    val bssid = (result.BSSID).uppercase(Locale.getDefault())
                    val beaconData = BeaconMeasureValue(
                        beaconId = (result.BSSID).uppercase(Locale.getDefault()),
                        signalStrength = result.level.toDouble(),
                        family = BeaconScanner.BeaconSource.WIFI.lowerName.toString()
                    )
                    data[bssid] = beaconData
                }

                val beaconsData = BeaconsMeasured(beaconsInfo = data)

                beaconsSubject.onNext(Resource(beaconsData))
            }
        }
    }
}
