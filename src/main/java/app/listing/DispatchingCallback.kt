/*
 * One callback class serves two roles, chosen by mode. As an RxJava BiFunction, it passes both
 * inputs to the wrapped two-argument function and returns the result as a list. As a Consumer,
 * mode 1 schedules a sensor check from a validity flag and a last-check date. Any other mode
 * connects a sensor-check activity to its presenter's session, or closes the activity when there
 * is none.
 */
package app.listing

import app.callbacks.Clock
import app.log.CrashLog
import app.wallpaper.LiveWallpaperPlugin
import com.norvivex.flex.features.sensor_check.view.SensorCheckActivity
import java.util.Date
import io.reactivex.functions.BiFunction
import qp.Consumer

internal class DispatchingCallback(private val target: Any, private val mode: Int) : BiFunction<Any, Any, Any>,
    Consumer<Any?> {
    override fun accept(value: Any?) {
        when (mode) {
            1 -> {
                // value holds (isSensorCheckValid, lastSensorCheck)
                val presenter = target as LiveWallpaperPlugin
                val pair = value as Pair<*, *>
                CrashLog.log("d",
                    "enable sensorCheckOnLogin isSensorCheckValid=" + pair.first + " lastSensorCheck=" +
                        (pair.second as Date).toString())
                // When the check is valid, the delay comes from delayUntilNextCheck, using the
                // current time and the last check date. When it is not valid, the check is
                // scheduled with 0.
                if (pair.first as Boolean) {
                    presenter.scheduleSensorCheck(
                        presenter.sensorCheckSettings.value.delayUntilNextCheck(Clock.now(), pair.second as Date))
                } else {
                    presenter.scheduleSensorCheck(0)
                }
            }
            else -> {
                val activity = target as SensorCheckActivity
                val presenter = value as LiveWallpaperPlugin
                val session = presenter.presenter
                activity.sensorListener = session
                // With a null session, the activity's listener stays null and finish closes the
                // activity.
                if (session != null) {
                    val controller = session.viewState
                    controller.activityView = activity
                    activity.showFragment(controller.fragmentNum)
                    // Host and state are set before ready is signalled (the view reaching the
                    // presenter releases its not-stopped check start).
                    session.emitView(activity)
                } else {
                    activity.finish()
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(first: Any, second: Any): Any {
        // The cast throws unless the wrapped function returns a list.
        return (target as Function2<Any?, Any?, Any?>).invoke(first, second) as List<*>
    }
}
