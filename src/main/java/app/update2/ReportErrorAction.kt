/*
 * Error callback that passes any Throwable to the static UpdateManager.handleError.
 */
package app.update2

class ReportErrorAction constructor(updateManager: UpdateManager) : (Throwable) -> Unit {

    private val updateManager: UpdateManager = updateManager

    override fun invoke(throwable: Throwable) {
        UpdateManager.handleError(throwable)
    }
}
