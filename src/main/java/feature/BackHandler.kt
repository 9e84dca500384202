package feature

/** A screen with its own back history, asked before the activity handles back. */
interface BackHandler {
    fun isAtRoot(): Boolean

    fun goBack()
}
