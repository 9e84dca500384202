/*
 * Runs one beacon scan and yields a single best result. On the UI thread, scan() buffers wrapped
 * readings over time, sorts each buffer and hands it to ScanResultEmitter. It also registers a
 * ScanBatchCollector that feeds those readings, sets the scan mode and monitor period, and
 * connects the manager. The returned Single reads the result subject, times out and maps errors
 * through ScanErrorMapper. It is wrapped in CleanupSingle together with finishScan, which
 * disconnects the manager and drops the buffer subscription.
 */
package beacon.scan

import android.content.Context
import androidx.navigation.dynamicfeatures.fragment.ui.DelegatingCallback
import app.beacon.BestSignalScanResult
import app.beacon4.IBeaconInfo
import app.disposables.Disposable
import app.settings.AppPreferences
import app.core.UiThread2
import java.util.concurrent.TimeUnit
import proximity.ProximityManager
import proximity.ProximityManagerImpl
import proximity.config.MonitorPeriod
import proximity.config.ScanConfiguration
import proximity.sdk.UuidHolder
import proximity.util.Preconditions
import mp.Single
import rx.operators.CleanupSingle
import rx.Subject

class ProximityScanner(
    appContext: Context,
    @JvmField val settings: AppPreferences,
    @JvmField val config: ScanSettings2
) : BeaconScanner {

    /**
     * Built on first access by ProximityManagerProvider, then reused for every scan by this
     * scanner.
     */
    @JvmField
    val proximityManager: Lazy<ProximityManager> = lazy(ProximityManagerProvider(appContext))
    /**
     * Buffer subscription of the latest scan; it is null once finishScan has run.
     */
    @JvmField
    var scanSubscription: Disposable? = null
    val proximityManagerValue: ProximityManager get() = proximityManager.value

    override fun scan(): Single<BestSignalScanResult> {
        val singleResultSubject = Subject<BestSignalScanResult>()
        UiThread2.execute {
            val bufferMillis = config.bufferMillis
            val manager = proximityManagerValue
            val wrapperSubject = Subject<ScanResultWrapper>()
            // Stops the previous scan's buffering before a new subscription replaces it.
            scanSubscription?.dispose()
            // With bufferMillis 3000, the readings from each 3 s window become one list, sorted
            // strongest first and passed to the emitter; an error ends the stream empty.
            val bufferSubscription = wrapperSubject
                .buffer(bufferMillis, TimeUnit.MILLISECONDS)
                .map(ListNormalizer::invoke)
                .doOnNext(
                    ScanResultEmitter(singleResultSubject, this)::invoke
                )
                .onErrorResumeNext(
                    EmptyOnError::invoke
                )
                .subscribe()
            scanSubscription = bufferSubscription

            manager.setBeaconListener(
                ScanBatchCollector(wrapperSubject)
            )
            val configuration = proximityManagerValue.configuration() as ScanConfiguration.Settings
            configuration.scanMode = 3
            val monitorPeriod = MonitorPeriod.DEFAULT
            Preconditions.checkNotNull(monitorPeriod, "Monitor period cannot be null")
            configuration.monitorPeriod = monitorPeriod
            proximityManagerValue.connect(
                DelegatingCallback(this)
            )
        }
        // With ScanSettings2, a result must arrive within 5000 ms; a timeout or any other error is
        // converted by ScanErrorMapper.
        return CleanupSingle(
            singleResultSubject
                .singleOrError()
                .also { this.config.prepare() }
                .timeout(
                    this.config.timeoutMillis,
                    TimeUnit.MILLISECONDS
                )
                .onErrorResumeNext { throwable ->
                    Single.error<BestSignalScanResult>(BeaconScanner.ScanErrorMapper.toScanFailure(throwable))
                },
            ::finishScan
        )
    }

    /**
     * Posts the teardown to the UI thread, and clearing the field means the next scan finds
     * nothing to dispose.
     */
    private fun finishScan() {
        UiThread2.execute {
            proximityManagerValue.disconnect()
            scanSubscription?.dispose()
            scanSubscription = null
        }
    }

    class ProximityManagerProvider(
        @JvmField val context: Context
    ) : () -> ProximityManager {

        override fun invoke(): ProximityManager {
            // Makes sure UuidHolder is initialised before a new instance is stored.
            UuidHolder.uuid
            // A fresh UuidHolder is stored under a lock on its class before each manager is
            // created.
            synchronized(UuidHolder::class.java) {
                UuidHolder.instance = UuidHolder()
            }
            return ProximityManagerImpl(context)
        }
    }

    companion object {
        /**
         * Builds the id from the UUID plus major-minor, and uses major-minor as the note and as
         * the fallback name; RSSI becomes the signal strength. For example, major 5 and minor 7
         * with no name give the name "5-7".
         */
        @JvmStatic
        fun Subject<ScanResultWrapper>.emitResults(
            items: List<IBeaconInfo>
        ) {
            items.forEach { beacon ->
                val idSuffix = "${beacon.major}-${beacon.minor}"
                val id = "${beacon.proximityUuid}-$idSuffix"
                val signalQuality = beacon.name ?: idSuffix
                val signalStrengthDb = beacon.rssi
                val scanResult = BestSignalScanResult(
                    id = id,
                    name = signalQuality,
                    note = idSuffix,
                    batteryLevel = beacon.txPower.takeIf { value -> value != 0 } ?: 0
                )
                onNext(
                    ScanResultWrapper(
                        signalStrengthDb = signalStrengthDb,
                        bestSignalScanResult = scanResult
                    )
                )
            }
        }
    }
}
