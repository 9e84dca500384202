/*
 * Constructs a DaysAgoThresholdUseCase for Koin from two dependencies that the scope resolves by
 * type.
 */
package app.di2

import app.beacon.usecase.DaysAgoThresholdUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChannelStoreFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return DaysAgoThresholdUseCase(p1.get(), p1.get())
    }
}
