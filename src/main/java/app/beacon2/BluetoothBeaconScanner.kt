package app.beacon2

import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import app.log.SilentCrashHandler
import app.positioning.Resource
import com.norvivex.connectiongateway.retrofit.indoor.dto.BeaconMeasureValue
import com.norvivex.flex.features.indoor.common_entities.dto.BeaconsMeasured
import mp.Observable
import proximity.IBeaconRecord
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Scans every Bluetooth LE advertiser. Each period (at least 3 s) the last signal of every device
 * seen is emitted: an iBeacon under "uuid-major-minor", any other device under its address.
 */
class BluetoothBeaconScanner : BeaconScanner {

    private val beaconsSubject = lq.b_2<Resource<BeaconsMeasured>>()
    private val seen = ConcurrentHashMap<String, BeaconMeasureValue>()
    private var scanner: BluetoothLeScanner? = null
    private var ticks: app.disposables.Disposable? = null

    private val callback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) = onAdvertisement(result)

        override fun onBatchScanResults(results: MutableList<ScanResult>) = results.forEach(::onAdvertisement)
    }

    override fun startScan(context: Context, refreshTimeInSeconds: Long) {
        stopScan()
        val adapter = (context.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        scanner = adapter?.takeIf { it.isEnabled }?.bluetoothLeScanner
        try {
            scanner?.startScan(callback)
        } catch (e: SecurityException) {
            SilentCrashHandler(e)
            scanner = null
            return
        }
        val period = TimeUnit.SECONDS.toMillis(refreshTimeInSeconds).coerceAtLeast(3000L)
        ticks = Observable.interval(period, TimeUnit.MILLISECONDS).subscribe({ publish() }, { SilentCrashHandler(it) })
    }

    override fun stopScan() {
        ticks?.dispose()
        ticks = null
        try {
            scanner?.stopScan(callback)
        } catch (e: SecurityException) {
            SilentCrashHandler(e)
        }
        scanner = null
        seen.clear()
    }

    override fun observeBeacons(): Observable<Resource<BeaconsMeasured>> = beaconsSubject

    fun onAdvertisement(result: ScanResult) {
        val record = IBeaconRecord.parse(null, null, result.scanRecord?.getManufacturerSpecificData(0x004C), result.rssi, 0L)
        val id = record?.uid ?: result.device?.address?.uppercase(Locale.ROOT) ?: return
        seen[id] = BeaconMeasureValue(beaconId = id, signalStrength = result.rssi.toDouble(),
            family = BeaconScanner.BeaconSource.BLUETOOTH.lowerName)
    }

    /** Emits the period's devices, if any, and starts a new period. */
    fun publish() {
        if (seen.isEmpty()) return
        val beacons = HashMap<String, BeaconMeasureValue>()
        seen.keys.forEach { key -> seen.remove(key)?.let { beacons[key] = it } }
        beaconsSubject.onNext(Resource(BeaconsMeasured(beaconsInfo = beacons)))
    }
}
