package app.di2

import call.CallPresenter

object SingletonAccessorFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * Construction is left to CallPresenter.create(), and neither scope nor params is used.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        CallPresenter.create()
}
