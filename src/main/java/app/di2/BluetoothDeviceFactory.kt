/*
 * Builds a HotButtonsPresenter for Koin and returns it as a PanelController, taking all six
 * constructor arguments from the scope.
 */
package app.di2

import app.bluetooth.HotButtonsPresenter
import app.bluetooth.PanelController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BluetoothDeviceFactory : Function2<Scope, ParametersHolder, PanelController> {
    override fun invoke(p1: Scope, p2: ParametersHolder): PanelController {
        // Each get() is resolved by the parameter type it fills, and Koin throws if no definition
        // matches.
        return HotButtonsPresenter(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get()
        )
    }
}
