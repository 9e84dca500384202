/*
 * Builds a log message on each invoke, reporting whether the power manager exempts this activity's
 * package from battery optimisation.
 */
package app.setup

import android.os.PowerManager
import com.norvivex.flex.app.main.PermissionsActivity

class BatteryOptimizationMessage(private val powerManager: PowerManager, private val activity: PermissionsActivity) :
    () -> String {

    override fun invoke(): String {
        return "openBatteryOptimization ignored=" + powerManager.isIgnoringBatteryOptimizations(activity.packageName)
    }
}
