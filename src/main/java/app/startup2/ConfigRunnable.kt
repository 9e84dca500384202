package app.startup2

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import app.log.AppLogger
import app.ptt.CallServiceContract
import app.ptt.PttState
import io.sentry.android.core.AnrIntegration
import io.sentry.android.core.SentryAndroidOptions
import app.connection2.AppProvider

/**
 * kind picks the behaviour: 0 handles orientation, anything else handles the ANR integration.
 * Arguments of the wrong type throw ClassCastException.
 */
class ConfigRunnable(private val target: Any, private val arg1: Any, private val arg2: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as BaseFlexActivity
                val orientationState = arg1 as BaseFlexActivity.OrientationState
                val pttState = arg2 as PttState
                // While PTT is pressed, the orientation is locked to the sensor variant of the
                // current one. Otherwise it is restored once, and the -1 marker stops repeated
                // refreshes.
                if (AppProvider.get<CallServiceContract>().isPttPressed(0)) {
                    orientationState.orientation = activity.resources.configuration.orientation
                    activity.requestedOrientation =
                        if (orientationState.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        } else {
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        }
                } else if (orientationState.orientation != -1) {
                    orientationState.orientation = -1
                    BaseFlexActivity.refreshOrientation(orientationState.activity)
                }
                AppLogger.verbose(
                    PttStateLogger(orientationState, pttState)
                )
                return
            }
            else -> {
                val anrIntegration = target as AnrIntegration
                val hub = arg1 as io.sentry.IHub
                val options = arg2 as SentryAndroidOptions
                // The integration starts its ANR watchdog under its own lock unless it is closed.
                anrIntegration.register(hub, options)
                return
            }
        }
    }
}
