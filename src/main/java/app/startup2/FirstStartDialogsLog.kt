/*
 * Reads both settings flags at invoke time, so the line shows their values when logged.
 */
package app.startup2

// Log message for checkFirstStartDialogs.
class FirstStartDialogsLog(private val presenter: ConnectionPresenter) : Function0<String> {
    override fun invoke(): String = """checkFirstStartDialogs ${presenter.settings.isFirstStart()} """ +
        "${presenter.settings.isStartDialogShown()}"
}
