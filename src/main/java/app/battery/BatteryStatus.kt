package app.battery

import mp.l_2
import service.ServiceHandle

/**
 * Charging flag and battery level, each published through an l_2.
 */
interface BatteryStatus : ServiceHandle {

    val charging: l_2<Boolean>

    val batteryLevel: l_2<Int>

}
