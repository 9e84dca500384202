/*
 * Holds the LED display object and the subscriptions tied to it. exit ends those subscriptions and
 * then shuts down the display's device.
 */
package app.led

import android.util.Log
import app.call.CallDashboard
import app.display.LedDisplay
import app.log.AppLogger
import app.ui.base.SchedulerProvider

class LedDisplayController(
        private val featuresFacade: CallDashboard,
        private val schedulerProvider: SchedulerProvider
) {
    /**
     * This must be assigned before exit or ChannelSelectAction runs, otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: LedDisplay
    private val disposables = pp.a_2()

    fun exit() {
        AppLogger.verbose { "clear" }
        disposables.d()
        val display = controller
        Log.d("LedDisplayController", "exit")
        // The underlying display object is closed through its "exit" method by reflection
        val device = display.getDevice()
        // A null device skips the call. If the device has no exit(int) method, getDeclaredMethod
        // throws NoSuchMethodException.
        device?.javaClass?.getDeclaredMethod("exit", Int::class.javaPrimitiveType)?.invoke(device, 0)
    }
}
