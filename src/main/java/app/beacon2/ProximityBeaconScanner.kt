/*
 * Gathers Bluetooth beacon readings from a lazily built, reused ProximityManager and republishes
 * them in batches. startScan creates a per-call emitter and hands it to the manager inside a
 * ProximityManagerAdapter. It buffers the emitter's values for one scan period and emits each
 * non-empty batch as Resource(BeaconsMeasured) on the subject returned by observeBeacons. It then
 * fills in the manager's configuration and starts it, while stopScan disposes the pipeline and
 * releases the manager.
 */
package app.beacon2

import android.content.Context
import app.log.AppLogger
import app.positioning.Resource
import b3.ScanPeriod
import com.norvivex.connectiongateway.retrofit.indoor.dto.BeaconMeasureValue
import com.norvivex.flex.features.indoor.common_entities.dto.BeaconsMeasured
import k3.ProximityManager
import mp.Observable
import app.disposables.Disposable
import java.lang.reflect.Constructor
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.TimeUnit
import proximity.ProximityManagerImpl

// сканирование bluetooth beacon-ов
class ProximityBeaconScanner(appContext: Context) : BeaconScanner {

    private var subscription: Disposable? = null
    private val beaconSubject = lq.b_2<Resource<BeaconsMeasured>>()
    /**
     * The manager is built on first use only: h4.a_2.c is first replaced with a fresh instance,
     * under a lock on its class, and then ProximityManagerImpl is created from the constructor's context.
     */
    private val proximityManagerLazy = lazy<ProximityManager> {
        synchronized(h4.a_2::class.java) {
            h4.a_2.c = h4.a_2()
        }
        ProximityManagerImpl(appContext)
    }


    override fun startScan(context: Context, refreshTimeInSeconds: Long) {
        // время в милисекундах
        var period = TimeUnit.SECONDS.toMillis(refreshTimeInSeconds)

        // The period is clamped to at least 3000 ms: 2 s gives 2000, which is raised to 3000,
        // while 5 s stays 5000.
        if (period < 3000)
            period = 3000

        // настраиваем manager под наши задачи
        val emitter = lq.b_2<BeaconMeasureValue>()
        val manager = getProximityManager()

        // The previous subscription is disposed first so that repeated startScan calls do not
        // leave an older buffer still feeding beaconSubject.
        subscription?.dispose()
        // Each window becomes one map. A null beaconCode is keyed as an empty string, and when two
        // values share a code within one window, the later one wins.
        subscription = emitter.buffer(period, TimeUnit.MILLISECONDS)
            .filter { it != null && it.isNotEmpty() }
            .map { measures ->
                // собираем метки за период в словарь по их идентификатору
                measures.associateByTo(HashMap<String, BeaconMeasureValue>()) { it.beaconCode.orEmpty() }
            }
            .subscribe(
                { beacons ->
                    // пак меток нашли - испускаем уведомление наверх
                    beaconSubject.onNext(Resource(BeaconsMeasured(beaconsInfo = beacons)))
                },
                {
                }
            )

        // настраиваем Listener, куда будут приходить сообщения о попадении в зону действия
        manager.f(ProximityManagerAdapter(emitter))

        val configuration = getProximityManager().e() as b3.d_2.a_2
        configuration.b = 3
        // конструктор ScanPeriod недоступен напрямую, поэтому создаем его через reflection
        val scanPeriod = try {
            // Takes the first declared constructor with exactly two primitive long parameters. If
            // none matches, casting null throws, and the catch builds the period with ScanPeriod.d
            // + 1 as its second argument instead of 0.
            val constructor = ScanPeriod::class.java.declaredConstructors.firstOrNull {
                Arrays.equals(it.parameterTypes, arrayOf(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType))
            }?.apply { isAccessible = true }
            @Suppress("UNCHECKED_CAST")
            (constructor as Constructor<ScanPeriod>).newInstance(period, 0L)
        } catch (e: Exception) {
            AppLogger.error { "startScan: cannot create scan period: ${e.message}" }
            val passivePeriod = ScanPeriod.d + 1
            m4.i_2.a(period >= ScanPeriod.c, "Active Scan Period must be greater than " + ScanPeriod.c)
            m4.i_2.a(passivePeriod >= ScanPeriod.d, "Passive Scan Period must be greater than " + ScanPeriod.d)
            ScanPeriod(period, passivePeriod)
        }.also { AppLogger.debug { "startScan: scan period $it" } }
        configuration.c = scanPeriod
        val activityCheck = b3.a_2.d
        m4.i_2.b(activityCheck, "Beacon activity check is null.")
        configuration.e = activityCheck
        // Clearing before addAll keeps repeated startScan calls from piling up entries in
        // configuration.a.
        configuration.a.clear()
        configuration.a.addAll(b3.c_2.l)

        // There are three cases: when not connected, b() runs from the callback passed to a();
        // when connected and d() is true, c() runs; otherwise b() runs at once.
        if (!getProximityManager().isConnected()) {
            getProximityManager().a {
                AppLogger.debug(StartScanLogMessage())
                getProximityManager().b()
            }
        } else if (getProximityManager().d()) {
            getProximityManager().c()
        } else {
            getProximityManager().b()
        }
    }

    override fun stopScan() {
        AppLogger.debug(StopScanLogMessage())
        // This acts only while a live subscription exists, so a second call, or one made before
        // any startScan, does nothing.
        if (subscription?.isDisposed == false) {
            subscription?.dispose()

            // освобождаем ресурсы
            getProximityManager().g()
            getProximityManager().f(null)
            getProximityManager().disconnect()
        }
    }

    override fun observeBeacons(): Observable<Resource<BeaconsMeasured>> {
        return beaconSubject
    }


    fun getProximityManager(): ProximityManager = proximityManagerLazy.value

    companion object {

        // эмиттирует список пойманных BluetoothBeacon-ов
        @JvmStatic
        fun emitMeasures(subject: lq.b_2<BeaconMeasureValue>, beaconsList: List<l4.b_2>) {
            beaconsList.forEach {
                // The id joins three values with hyphens, and a count of 0 is sent as null
                // measures, so 0 gives null and 4 gives 4.
                val id = "${it.F0()}-${it.q()}-${it.l()}"
                val count = it.t()

                subject.onNext(
                    BeaconMeasureValue(
                        beaconId = id,
                        signalStrength = it.n().toDouble(),
                        family = BeaconScanner.BeaconSource.BLUETOOTH.lowerName.toString(),
                        measures = if (count == 0) null else count
                    )
                )
            }
        }
    }
}
