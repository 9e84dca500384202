package app.keys2

/** Log text written once KeyReceiver's companion is loaded (DeferredInitTask). */
object ProcessYellowDisposeLog : () -> String {
    override fun invoke() = "processYellow dispose"
}
