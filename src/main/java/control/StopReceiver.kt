package control

import app.intent.select.YellowKeyPressListener

/**
 * Told when a stop key arrives, so an open emergency dialog can close itself: a short press of
 * the yellow key (KeyReceiver's stop listeners).
 */
interface StopReceiver : YellowKeyPressListener {
    fun onStopReceived()

    override fun onYellowKeyPressed() = onStopReceived()
}
