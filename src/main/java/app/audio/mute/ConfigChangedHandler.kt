/*
 * Ignores the disposable it is given and asks the session service to apply a configuration change.
 */
package app.audio.mute

import app.disposables.Disposable

class ConfigChangedHandler(private val controller: SessionService) : Function1<Disposable, Unit> {

    override fun invoke(disposable: Disposable) {
        controller.applyConfigChange()
    }
}
