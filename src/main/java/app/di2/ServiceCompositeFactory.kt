/*
 * Builds a CallRequestManager from five scope.c() values plus a CallRequestRepository constructed
 * here around another scope.c() value, so each invoke gets its own repository instance.
 */
package app.di2

import callrequest.CallRequestRepository
import callrequest2.CallRequestManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServiceCompositeFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        CallRequestManager(
            scope.c(),
            CallRequestRepository(scope.c()),
            scope.c(),
            scope.c(),
            scope.c(),
            scope.c()
        )
}
