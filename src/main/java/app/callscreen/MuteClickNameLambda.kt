package app.callscreen

/**
 * Supplies the name of the mute click action.
 */
internal object MuteClickNameLambda : () -> String {

    /**
     * A fixed string; changing it changes the action name callers receive.
     */
    override fun invoke() = "onMuteClick"
}
