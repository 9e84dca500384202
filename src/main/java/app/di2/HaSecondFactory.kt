package app.di2

import app.chat4.ObserveMessagesByFilterUseCase

object HaSecondFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * The return type is inferred as ObserveMessagesByFilterUseCase, and params is not used.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2) =
        ObserveMessagesByFilterUseCase(scope.c(), scope.c(), scope.c())
}
