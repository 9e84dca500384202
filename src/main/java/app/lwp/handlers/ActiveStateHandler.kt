/*
 * Ignores the given Disposable and logs the update-active-state message as a warning.
 */
package app.lwp.handlers

import app.disposables.Disposable
import app.log.AppLogger

object ActiveStateHandler : (Disposable) -> Unit {

    override fun invoke(disposable: Disposable) {
        AppLogger.warning(UpdateActiveStateLog)
    }
}
