package position

/**
 * Supplies the fixed tag text "initEventUpdates" as a string function.
 */
private object InitEventUpdatesTag : () -> String {
    override fun invoke(): String = "initEventUpdates"
}
