/*
 * Builds a CalroVelManager2 for Koin from three fixed leading values and six scope lookups, and
 * returns it as Any.
 */
package app.di2

import app.call6.CallType
import app.call6.CalroVelManager2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

class CalroVelFactory2 : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // CallType.FDX, "fdx call #" and true are constants. The two qualified lookups need
        // definitions named CalroVelStateMachine and CalroVelNotificationMessages.
        return CalroVelManager2(
            CallType.FDX,
            "fdx call #",
            true,
            p1.get(StringQualifier("CalroVelStateMachine")),
            p1.get(),
            p1.get(StringQualifier("CalroVelNotificationMessages")),
            p1.get(),
            p1.get(),
            p1.get()
        )
    }
}
