/*
 * Gathers a snapshot of device status: uptime, app version, last ping, output volume, battery,
 * network type, carrier, signal strength, GPS and Bluetooth. collectDetails builds a
 * PatrolDeviceDetails from system services and from two monitors that are looked up lazily through
 * Koin, and collectDeviceDetailsMap flattens its payload into strings. lastPing is shared state:
 * the ping listeners write it, and each collection reads it. It stays -1 until a sample arrives.
 * The constructor throws unless AppProvider.app is set, because it fetches the cell signal monitor
 * straight away.
 */
package app.connectivity

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.SystemClock
import app.feature.FeatureHelper
import app.sound.AudioControl
import app.telephony.CellSignalMonitor
import app.util.registerBatteryStatsReceiver
import com.norvivex.flex.ctech.R
import feature.connectionquality.ConnectionQualityFeature
import feature.connectionquality.PingSource
import app.connection2.AppProvider
import java.util.concurrent.TimeUnit

class DeviceDetailsReporter(
    private val context: Context
) : qr.KoinLookupComponent {

    /**
     * Fetched in init, and read only by getSettingsMode. collectDetails uses the separately
     * resolved settingsLazy.
     */
    var settings: CellSignalMonitor? = null

    /**
     * Synchronized lazy lookup, so resolution runs at most once even when several threads collect
     * at the same time.
     */
    private val settingsLazy by kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getPhoneSettings()
    }

    private val configLazy by kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getApplicationSettings()
    }

    /**
     * Wraps the connection quality feature and is exposed as pingStore to the handlers that start
     * and stop ping tracking.
     */
    private val pingLazy by kotlin.lazy {
        FeatureHelper<ConnectionQualityFeature>(featureClass = ConnectionQualityFeature::class.java)
    }

    /**
     * Listener that records each latency sample into lastPing.
     */
    val listener: PingSource

    /**
     * -1 means no ping sample has arrived yet, and that value is reported as it is.
     */
    var lastPing = -1L

    init {
        settings = AppProvider.app!!.requireService(CellSignalMonitor::class.java)
        listener = PingTrackerListener(owner = this)
    }

    fun getBatteryLevel(): Pair<Int, Boolean> {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null intent makes every extra below fall back to -1.
        val batteryIntent = context.registerBatteryStatsReceiver(filter)

        val level = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        val status = batteryIntent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1

        // For example, level 45 and scale 50 give 90. If either extra is missing, takeIf discards
        // the computed value and the result is -1.
        val batteryPct = ((level * 100.0 / scale)?.toInt()?.takeIf {
            level != -1 && scale != -1
        } ?: -1)

        // A full battery is reported as charging too.
        val charging = (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL)

        return Pair(batteryPct, charging)
    }

    fun isGpsEnabled(): Boolean {
        return (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun collectDetails(): PatrolDeviceDetails {
        // Uses the monotonic clock that excludes deep sleep, truncated to whole seconds.
        val uptime = TimeUnit.MILLISECONDS.toSeconds(SystemClock.uptimeMillis())

        val version = context.resources.getString(R.string.version)

        // Read once, so the snapshot holds a single value even if a listener writes lastPing
        // during collection.
        val ping = lastPing

        val noiseLevel = configLazy.volume

        val (battery, charging) = getBatteryLevel()

        val connectivity = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager

        // Code 1 means other or none, 2 cellular and 3 Wi-Fi. Wi-Fi is checked first, so it wins
        // when a network has both transports.
        val networkType: Int = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                // No active network, or no capabilities for it, falls through to 1.
                connectivity.activeNetwork?.let { n ->
                    connectivity.getNetworkCapabilities(n)?.let { cap ->
                        when {
                            cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 3
                            cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 2
                            else -> 1
                        }
                    }
                } ?: 1
            }

            else -> {
                // Before API 23, the code reads the type from the older active network info, and
                // null info gives 1.
                val info = connectivity.activeNetworkInfo
                val t = info?.type
                when {
                    t == ConnectivityManager.TYPE_MOBILE -> 2
                    t == ConnectivityManager.TYPE_WIFI -> 3
                    else -> 1
                }
            }
        }

        // The !! throws if the subject yields null.
        val cellularStrength = settingsLazy.signalLevelSubject.d()!!

        // the server expects the signal level as a 1-based code
        val cellularStrengthMeasureValue = when (cellularStrength.ordinal) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            6 -> 7
            else -> throw NoWhenBranchMatchedException()
        }

        val setMode = getSettingsMode()

        val gpsEnabled = isGpsEnabled()

        // A device with no default adapter reports Bluetooth as disabled.
        val bluetoothEnabled = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false


        // The network code 1..3 names the ConnectionType in its order; the carrier is the
        // telephony monitor's network generation. The report has no field for the settings mode.
        val details = PatrolDeviceDetails(
            systemUptimeSeconds = uptime,
            version = version,
            pingMillis = ping,
            currentOutputVolume = noiseLevel,
            batteryLevel = battery,
            isCharging = charging,
            network = ConnectionType.values()[networkType - 1],
            carrier = settingsLazy.networkTypeSubject.d()!!,
            signalStrength = cellularStrengthMeasureValue,
            isGpsEnabled = gpsEnabled,
            isBluetoothEnabled = bluetoothEnabled,
        )

        return details
    }

    /** The details as a notification's key-value parameters, named as in the report's payload. */
    fun collectDeviceDetailsMap(): Map<String, String> = PatrolDeviceDetails.toPayload(collectDetails()).run {
        mapOf(
            "systemUptimeSeconds" to systemUptimeSeconds.toString(),
            "model" to model,
            "version" to version,
            "pingMillis" to pingMillis.toString(),
            "currentOutputVolume" to currentOutputVolume.toString(),
            "batteryLevel" to batteryLevel.toString(),
            "batteryState" to batteryState,
            "network" to network,
            "carrier" to carrier,
            "signalStrength" to signalStrength.toString(),
            "gps" to gps.toString(),
            "bluetooth" to bluetooth.toString(),
        )
    }

    fun getSettingsMode(): Int {
        // Gives the signal level ordinal, or 0 when settings is null.
        return settings?.let { it.signalLevelSubject.d()!!.ordinal } ?: 0
    }

    val pingStore
        get() = pingLazy

    private fun getApplicationSettings(): AudioControl {
        // Called only through configLazy, so the lookup happens once.
        return getKoin().a.c().c(AudioControl::class, null, null)
    }

    private fun getPhoneSettings(): CellSignalMonitor {
        return getKoin().a.c().c(CellSignalMonitor::class, null, null)
    }

}
