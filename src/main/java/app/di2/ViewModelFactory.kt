package app.di2

import app.startup.InitViewModel

object ViewModelFactory : (yr.b_2, vr.a_2) -> InitViewModel {
    /**
     * InitViewModel receives two scope.c() values, and params is ignored.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2) =
        InitViewModel(scope.c(), scope.c())
}
