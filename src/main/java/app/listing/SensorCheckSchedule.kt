package app.listing

import app.connection2.AppProvider
import app.sensor.SensorCheckLaterPrefs
import app.wallpaper.LiveWallpaperPlugin
import io.reactivex.Observable
import java.util.Date
import java.util.concurrent.TimeUnit

// The lone-worker plugin's sensor check schedule, as its last-check callback (DispatchingCallback
// mode 1) calls it.

/** The sensor check's period ("sc_period") and "check later" flag, kept by the plugin's dialog guard. */
val LiveWallpaperPlugin.sensorCheckSettings: Lazy<SensorCheckLaterPrefs>
    get() = lazy { dialogGuard ?: SensorCheckLaterPrefs(AppProvider.getAppContext()) }

/** Milliseconds until the check after the one at [last] is due; 0 when it is due already. */
fun SensorCheckLaterPrefs.delayUntilNextCheck(now: Long, last: Date): Long =
    maxOf(0L, last.time + timestamp * 1000 - now)

/** Opens the sensor check dialog once [delay] milliseconds have passed. */
fun LiveWallpaperPlugin.scheduleSensorCheck(delay: Long) {
    val period = sensorCheckSettings.value.timestamp.toInt()
    disposables.c(
        Observable.timer(delay, TimeUnit.MILLISECONDS)
            .observeOn(op.a_2.a())
            .subscribe { startSensorCheckDialog(period) }
    )
}
