/*
 * Builds a disableActionBar log line tagged with the device model.
 */
package app.startup2

import android.os.Build

object DisableActionBarLogger : () -> String {
    override fun invoke(): String {
        val model = Build.MODEL
        return "disableActionBar model=" + model
    }
}
