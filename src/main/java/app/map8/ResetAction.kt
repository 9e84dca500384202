package app.map8

/** Told when an open map popup is to be hidden, for example on any map click. */
interface ResetAction {
    fun onReset()
}
