package app.di2

import app.ui.base.DefaultSchedulerProvider

internal object DefaultSchedulerProviderFactory : Function2<yr.b_2, vr.a_2, DefaultSchedulerProvider> {
  override fun invoke(scope: yr.b_2, params: vr.a_2): DefaultSchedulerProvider {
    // A new instance on each call; scope and params are both unused.
    val schedulerProvider = DefaultSchedulerProvider()
    return schedulerProvider
  }
}
