/*
 * Builds a log message naming the device model for an audio effects reset.
 */
package app.setup

import android.os.Build

object AudioEffectsResetMessage : () -> String {
    override fun invoke(): String {
        return "deviceSpecificInit model=" + Build.MODEL + " reset AudioEffects"
    }
}
