package app.intent.select

/** Told when the Sonim yellow key has been held for 500 ms (KeyReceiver's start listeners). */
interface YellowKeyHoldListener {
    fun onYellowKeyHeld()
}
