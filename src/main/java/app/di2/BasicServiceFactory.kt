/*
 * Creates a new BasicService on each invocation, using neither the scope nor the parameters passed
 * in.
 */
package app.di2

import app.basic.BasicService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BasicServiceFactory : Function2<Scope, ParametersHolder, BasicService> {
  override fun invoke(scope: Scope, params: ParametersHolder): BasicService {
    return BasicService()
  }
}
