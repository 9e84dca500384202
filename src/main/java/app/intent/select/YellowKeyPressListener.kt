package app.intent.select

/** Told of a short press (under 500 ms) of the Sonim yellow key (KeyReceiver's stop listeners). */
interface YellowKeyPressListener {
    fun onYellowKeyPressed()
}
