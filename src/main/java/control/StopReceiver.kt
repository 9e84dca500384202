package control

/** Told when a stop key arrives, so an open emergency dialog can close itself. */
interface StopReceiver {
    fun onStopReceived()
}
