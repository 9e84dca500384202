package app.di2

import app.basic.BasicService

internal object BasicServiceFactory : Function2<yr.b_2, vr.a_2, BasicService> {
  override fun invoke(scope: yr.b_2, params: vr.a_2): BasicService {
    // Constructs a new BasicService per invocation, ignoring scope and params.
    val service = BasicService()
    return service
  }
}
