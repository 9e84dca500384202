package app.intent.select

/** Told when the Sonim yellow key has been held for 500 ms (app.keys2.KeyReceiver). */
interface YellowKeyHoldListener {
    fun onYellowKeyHeld()
}
