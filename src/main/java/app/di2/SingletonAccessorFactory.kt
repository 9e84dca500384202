package app.di2

import app.call.CallPresenter

object SingletonAccessorFactory : (yr.b_2, vr.a_2) -> app.call.CallDashboard {
    /**
     * Construction is left to CallPresenter.getInstance(), and neither scope nor params is used.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2) =
        CallPresenter.getInstance()
}
