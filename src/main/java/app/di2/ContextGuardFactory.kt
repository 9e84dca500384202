package app.di2

import app.core.ContextGuard
import org.koin.android.ext.koin.ModuleExtKt

internal object ContextGuardFactory : Function2<yr.b_2, vr.a_2, ContextGuard> {
  override fun invoke(scope: yr.b_2, params: vr.a_2): ContextGuard {
    // ContextGuard receives whatever ModuleExtKt.b returns for this scope; params is ignored.
    val context = ModuleExtKt.b(scope)
    return ContextGuard(context)
  }
}
