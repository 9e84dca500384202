package app.di2

import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelStateMachineImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import qualifier.QualifierFactory

class CalroVelStateMachineFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // The first argument needs the "CalroVelSipHandler" qualifier. The other five need
        // unqualified definitions, or the lookup throws.
        return CalroVelStateMachineImpl(
            p1.get(QualifierFactory.create("CalroVelSipHandler")),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get()
        )
    }
}
