package app.intent.select

/** Told when the Sonim yellow key is released within 500 ms of its press (app.keys2.KeyReceiver). */
interface YellowKeyPressListener {
    fun onYellowKeyPressed()
}
