package app.battery

import io.reactivex.Observable
import service.ServiceHandle

/**
 * Charging flag and battery level, each published through an Observable.
 */
interface BatteryStatus : ServiceHandle {

    val charging: Observable<Boolean>

    val batteryLevel: Observable<Int>

}
