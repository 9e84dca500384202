package app.di2

import app.bluetooth.HotButtonsPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BluetoothDeviceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // All six arguments are unqualified, so each parameter type needs a definition without a
        // qualifier.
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
