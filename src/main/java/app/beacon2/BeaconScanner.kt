package app.beacon2

import android.content.Context
import app.positioning.Resource
import com.norvivex.flex.features.indoor.common_entities.dto.BeaconsMeasured
import mp.Observable

/** One kind of beacon scan (Bluetooth, the vendor proximity SDK or Wi-Fi) feeding indoor positioning. */
interface BeaconScanner {
    fun startScan(context: Context, refreshTimeInSeconds: Long)
    fun stopScan()
    fun observeBeacons(): Observable<Resource<BeaconsMeasured>>

    /** The family a measure is sent under. */
    enum class BeaconSource(val lowerName: String) {
        BLUETOOTH("bluetooth"),
        WIFI("wifi")
    }
}

/** The scanner type under the name the positioning service uses. */
typealias DeviceScanner = BeaconScanner
