/*
 * Error handler for the muted-list subscription that reports the throwable through silentCrash.
 */
package app.mute.control

import logging.silentCrash

internal object SubscribeErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.silentCrash()
    }
}
