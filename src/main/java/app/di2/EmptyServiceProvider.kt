package app.di2

import app.chat8.EmptyFlowProvider

object EmptyServiceProvider : (yr.b_2, vr.a_2) -> Any {
    /**
     * A new EmptyFlowProvider is created each time, and scope and params are unused.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        EmptyFlowProvider()
}
