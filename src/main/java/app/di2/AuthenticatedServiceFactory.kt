package app.di2

import auth.AuthenticatedUserInteractor

object AuthenticatedServiceFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * The single scope.c() argument takes its type from the AuthenticatedUserInteractor
     * constructor.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        AuthenticatedUserInteractor(scope.c())
}
