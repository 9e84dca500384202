package app.startup2

/**
 * Supplies the text "showSavedUserAndPassword".
 */
object SavedUserKeyProvider : Function0<String> {
    /**
     * Returns the same fixed text on every call and reads no state.
     */
    override fun invoke(): String {
        return "showSavedUserAndPassword"
    }
}
