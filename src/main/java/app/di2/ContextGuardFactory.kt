package app.di2

import app.core.ContextGuard
import org.koin.android.ext.koin.b
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContextGuardFactory : Function2<Scope, ParametersHolder, ContextGuard> {
  override fun invoke(scope: Scope, params: ParametersHolder): ContextGuard {
    // ContextGuard receives the scope's Android context; params is ignored.
    val context = scope.b()
    return ContextGuard(context)
  }
}
