/*
 * Builds an EmergencyRedViewModel for Koin from two dependencies resolved by type, and returns it
 * as Any.
 */
package app.di2

import com.norvivex.flex.features.emergency.view.EmergencyRedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmergencyViewModelFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return EmergencyRedViewModel(p1.get(), p1.get())
    }

}
