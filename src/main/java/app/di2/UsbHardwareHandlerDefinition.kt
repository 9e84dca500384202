/*
 * Builds a UsbHardwareHandler around the CallControls resolved from the scope, which must be
 * registered in the container by the time this runs.
 */
package app.di2

import app.call.CallControls
import app.usb.UsbHardwareHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UsbHardwareHandlerDefinition : Function2<Scope, ParametersHolder, UsbHardwareHandler> {
    override fun invoke(scope: Scope, params: ParametersHolder): UsbHardwareHandler {
        return UsbHardwareHandler(scope.get<CallControls>())
    }
}
