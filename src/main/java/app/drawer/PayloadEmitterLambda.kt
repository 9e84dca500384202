/*
 * Asks the plugin's listener to apply the panel mode for name and flag. A non-null result goes to
 * displayModeSubject; otherwise nothing is emitted.
 */
package app.drawer

import app.bluetooth.SettingsPlugin

class PayloadEmitterLambda(
    private val name: String,
    private val flag: Boolean,
    private val presenter: MainViewModel,
) : (SettingsPlugin) -> Unit {
    override fun invoke(value: SettingsPlugin) {
        val listener = value.listener
        if (listener != null) {
            val position = listener.applyPanelMode(name, flag)
            if (position != null) {
                presenter.displayModeSubject.onNext(position)
            }
        }
    }
}
