package app.handlers

/** A click target that a dialog's listener hands its click to (app/startup2/DialogClickListener). */
fun interface ClickHandler {
    fun handleClick()

    companion object {
        fun handleClick(handler: ClickHandler) = handler.handleClick()
    }
}
