/*
 * Error handler for the listening subscription that reports the throwable through silentCrash.
 */
package app.mute.control

import logging.silentCrash

internal object ListenErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.silentCrash()
    }
}
