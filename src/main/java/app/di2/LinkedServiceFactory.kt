package app.di2

import app.chat4.LoadMessagesUseCase

/**
 * Arguments are positional, and each scope.c() takes its type from the LoadMessagesUseCase
 * parameter it fills.
 */
object LinkedServiceFactory : (yr.b_2, vr.a_2) -> Any {
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        LoadMessagesUseCase(
            scope.c(),
            scope.c(),
            scope.c()
        )
}
