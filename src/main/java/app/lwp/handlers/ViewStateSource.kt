package app.lwp.handlers

/**
 * The lone-worker session's view state: its yellow alarm (check-in timer) presenter, created with
 * the session and stopped with it.
 */
typealias EmergencyViewState = CalriRenPresenter

/** Hands out the session's view state. */
interface ViewStateSource {
    fun getViewState(): EmergencyViewState
}
