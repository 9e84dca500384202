package app.di2

import app.core.ContextGuard
import org.koin.android.ext.koin.b

internal object ContextGuardFactory : Function2<yr.b_2, vr.a_2, ContextGuard> {
  override fun invoke(scope: yr.b_2, params: vr.a_2): ContextGuard {
    // ContextGuard receives the scope's Android context; params is ignored.
    val context = scope.b()
    return ContextGuard(context)
  }
}
