package app.di2

import update.AppUpdateInfoUseCase

object SimpleServiceFactory : (yr.b_2, vr.a_2) -> AppUpdateInfoUseCase {
    /**
     * Scope and params are ignored, and each call yields a new AppUpdateInfoUseCase.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): AppUpdateInfoUseCase =
        AppUpdateInfoUseCase()
}
