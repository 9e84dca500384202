/*
 * Runs one or two device scanners (Wi-Fi, Bluetooth or both) and feeds everything they report into
 * one subject. observeBeacons buffers that subject into windows and merges each window with
 * BeaconResultsMerger. setScanOptions picks the mode, setScanning starts the scanners once and
 * stopScan tears them down. Each scanner's successes are stored per beacon key with a lifetime,
 * and then either the raw result or a pruned snapshot of that store is emitted. Which one depends
 * on how long ago the previous result and the last publish were.
 */
package app.beacons

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import app.beacon2.BluetoothBeaconScanner
import app.beacon2.DeviceScanner
import app.beacon2.ProximityBeaconScanner
import app.beacon2.WifiBeaconScanner
import app.log.AppLogger
import app.positioning.ConnectionFailedException
import app.positioning.Resource
import app.positioning.ScanDisabledException
import app.positioning.TempScanResult
import com.norvivex.connectiongateway.retrofit.indoor.dto.BeaconMeasureValue
import com.norvivex.flex.FlexConfig
import com.norvivex.flex.features.indoor.common_entities.dto.BeaconsMeasured
import subjects.Subject
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * beaconWindowMs is the window used by observeBeacons and passed to the scanners; setScanning
 * replaces it with its duration.
 */
class BeaconScanner(@SuppressLint("StaticFieldLeak") private val context: Context, private var beaconWindowMs: Long) :
    BeaconSource {

    /**
     * Floor for each stored beacon's lifetime and minimum gap between snapshot publications: 5 ×
     * 1000 = 5000 ms.
     */
    private val minLifetimeMs: Long = 5L * 1_000

    private var primaryScanner: DeviceScanner? = null
    private var secondaryScanner: DeviceScanner? = null
    private var scanMode = FlexConfig.NetworkType.MIXED
    private var scanType = FlexConfig.BeaconFilter.ALL
    /**
     * Scanner results and errors, startup failures and scan-disabled notices all pass through this
     * subject before buffering.
     */
    private var mBeaconsObservable = Subject<Resource<BeaconsMeasured>>()
    /**
     * Separate store per scanner, keyed by the beacon map key; a newer result for the same key
     * replaces the old entry.
     */
    private val primaryBeacons = ConcurrentHashMap<String, TempScanResult>()
    private val secondaryBeacons = ConcurrentHashMap<String, TempScanResult>()
    /**
     * These start at construction time, so each scanner's first result is timed against when this
     * object was created.
     */
    private var lastPrimaryTime = System.currentTimeMillis()
    private var lastSecondaryTime = System.currentTimeMillis()
    private var lastPublishTime = System.currentTimeMillis()
    private var scanning = false

    /**
     * buffer reads beaconWindowMs as seconds, so 3 gives 3-second batches. The value is read when
     * this is called, so a later setScanning duration does not change a stream already built.
     */
    override fun observeBeacons(): Observable<Resource<BeaconsMeasured>> =
        mBeaconsObservable.buffer(beaconWindowMs, TimeUnit.SECONDS).map(BeaconResultsMerger)

    fun clearBeacons() {
        primaryBeacons.clear()
        secondaryBeacons.clear()
        // Resetting the publish time delays the next published snapshot by at least minLifetimeMs.
        lastPublishTime = System.currentTimeMillis()
    }

    private fun enableBluetooth() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        // getDefaultAdapter returns null on devices without Bluetooth, and then nothing is done.
        if (bluetoothAdapter != null) {
            val state = bluetoothAdapter.state
            // Only a fully off adapter is enabled; turning-on and turning-off states are left
            // alone.
            if (state == BluetoothAdapter.STATE_OFF) {
                bluetoothAdapter.enable()
            }
        }
    }

    private fun createScanner(): DeviceScanner =
        when (scanType) {
            FlexConfig.BeaconFilter.IBEACON -> ProximityBeaconScanner(context)
            FlexConfig.BeaconFilter.ALL -> BluetoothBeaconScanner()
        }

    private fun startScan() {
        try {
            when (scanMode) {
                FlexConfig.NetworkType.WIFI -> {
                    primaryScanner = WifiBeaconScanner()
                    subscribeToScanners()
                }
                FlexConfig.NetworkType.BT -> {
                    enableBluetooth()
                    primaryScanner = createScanner()
                    subscribeToScanners()
                }
                FlexConfig.NetworkType.MIXED -> {
                    primaryScanner = WifiBeaconScanner()
                    enableBluetooth()
                    secondaryScanner = createScanner()
                    subscribeToScanners()
                }
            }
        } catch (e: Exception) {
            // Any startup failure drops both scanners and clears the flag, so a later
            // setScanning(…, true) can try again. Subscribers receive a ConnectionFailedException.
            primaryScanner = null
            secondaryScanner = null
            scanning = false
            mBeaconsObservable.onNext(Resource(false, null, ConnectionFailedException()))
            AppLogger.debug { "Failed to start scan: ${e.message}" }
        }
    }

    // A fallback always scans Bluetooth only
    fun setScanOptions(networkType: FlexConfig.NetworkType, beaconFilter: FlexConfig.BeaconFilter, isFallback: Boolean) {
        // Takes effect only on the next startScan; scanners already running keep their mode and
        // filter.
        this.scanType = beaconFilter
        this.scanMode = if (isFallback) {
            FlexConfig.NetworkType.BT
        } else {
            networkType
        }
    }

    @Synchronized
    fun setScanning(duration: Long, scanning: Boolean) {
        // Turning off only emits ScanDisabledException; scanners keep running and the flag stays
        // set until stopScan.
        if (!scanning) {
            mBeaconsObservable.onNext(Resource(false, null, ScanDisabledException()))
        } else if (!this.scanning) {
            this.scanning = true
            beaconWindowMs = duration
            startScan()
        } // else already scanning
    }

    @SuppressLint("CheckResult")
    private fun subscribeToScanners() {
        // Errors are forwarded unchanged; successes update the primary store and then choose what
        // to emit.
        primaryScanner?.observeBeacons()?.subscribe { result ->
                if (result.isError) {
                    mBeaconsObservable.onNext(result)
                } else {
                    val previousPrimaryTime = lastPrimaryTime
                    lastPrimaryTime = System.currentTimeMillis()
                    // Each lifetime is the larger of minLifetimeMs and beaconWindowMs, e.g. a
                    // window of 3 gives 5000 and a window of 8000 gives 8000.
                    result.data?.beacons?.forEach {
                        // Keep each beacon for at least minLifetimeMs
                        val lifetime = if (minLifetimeMs < beaconWindowMs) {
                            beaconWindowMs
                        } else {
                            minLifetimeMs
                        }
                        primaryBeacons[it.key] = TempScanResult(lifetime, it.value.beaconCode, it.value.signalLevel, it.value.beaconType, it.value.batteryLevel)
                    }

                    // If more than beaconWindowMs seconds (3 → 3000 ms) passed since the previous
                    // primary result, the raw result is emitted. Otherwise a snapshot is emitted
                    // once minLifetimeMs has passed since lastPublishTime, which only clearBeacons
                    // resets. Failing both, the snapshot call only prunes the store.
                    if (System.currentTimeMillis() - previousPrimaryTime > TimeUnit.SECONDS.toMillis(beaconWindowMs)) {
                        mBeaconsObservable.onNext(result)
                    } else if (System.currentTimeMillis() - lastPublishTime >= minLifetimeMs) {
                            mBeaconsObservable.onNext(snapshotPrimary())
                        } else {
                            snapshotPrimary()
                        }
                }
            }
        // The scanner is started with the same window value used for buffering.
        primaryScanner?.startScan(context, beaconWindowMs)

        secondaryScanner?.observeBeacons()?.subscribe { result ->
            if (result.isError) {
                mBeaconsObservable.onNext(result)
            } else {
                val previousSecondaryTime = lastSecondaryTime
                lastSecondaryTime = System.currentTimeMillis()
                result.data?.beacons?.forEach {
                    val lifetime = if (minLifetimeMs < beaconWindowMs) {
                        beaconWindowMs
                    } else {
                        minLifetimeMs
                    }
                    secondaryBeacons[it.key] = TempScanResult(lifetime, it.value.beaconCode, it.value.signalLevel, it.value.beaconType, it.value.batteryLevel)
                }

                // Unlike the primary path, the gap is compared with minLifetimeMs rather than the
                // window, e.g. results 6 s apart emit the raw result.
                if (System.currentTimeMillis() - previousSecondaryTime > minLifetimeMs) {
                    mBeaconsObservable.onNext(result)
                } else if (System.currentTimeMillis() - lastPublishTime >= minLifetimeMs) {
                    mBeaconsObservable.onNext(snapshotSecondary())
                } else {
                    snapshotSecondary()
                }
            }
        }

        secondaryScanner?.startScan(context, beaconWindowMs)
    }

    // Drops expired entries and returns the beacons that are still alive
    private fun snapshotPrimary(): Resource<BeaconsMeasured> {
            val now = System.currentTimeMillis()

            // Keeps entries whose lifetime field is greater than the current epoch milliseconds.
            val activePrimary = primaryBeacons
                .filter { it.value.lifetime > now }

            // Rewriting the store with only the kept entries stops expired beacons from being
            // returned again.
            primaryBeacons.clear()
            primaryBeacons.putAll(activePrimary)

            // The result carries just each kept entry's BeaconMeasureValue, in a new map.
            return Resource(
                BeaconsMeasured(
                    activePrimary
                        .mapValuesTo(HashMap<String, BeaconMeasureValue>()) { it.value.value }
                )
            )
        }

    /**
     * Same pruning and result shape as snapshotPrimary, applied to the secondary store.
     */
    private fun snapshotSecondary(): Resource<BeaconsMeasured> {
        val now = System.currentTimeMillis()
        val activeSecondary = secondaryBeacons
            .filter { it.value.lifetime > now }

        secondaryBeacons.clear()
        secondaryBeacons.putAll(activeSecondary)

        return Resource(
            BeaconsMeasured(
                activeSecondary
                    .mapValuesTo(HashMap<String, BeaconMeasureValue>()) { it.value.value }
            )
        )
    }

    @Synchronized
    fun stopScan() {
        // The early return makes repeated calls do nothing once stopped.
        if (!scanning) return
        scanning = false
        primaryScanner?.stopScan()
        primaryScanner = null
        // Clearing the secondary scanner matters because WIFI and BT modes never assign it. A
        // later startScan would otherwise subscribe to a MIXED run's old scanner again.
        secondaryScanner?.stopScan()
        secondaryScanner = null
    }

}
