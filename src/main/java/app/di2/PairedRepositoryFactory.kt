package app.di2

import app.call6.CallPresenter as CallStatePresenter

object PairedRepositoryFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * Each call builds a new CallStatePresenter, and params is ignored.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        CallStatePresenter(scope.c(), scope.c())
}
