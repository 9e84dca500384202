package app.di2

import app.schema.UserProfileSchemaUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `factory` definition for [UserProfileSchemaUseCase]: the scheduler and the profile source come from the scope. */
internal object UserProfileSchemaFactory : (Scope, ParametersHolder) -> UserProfileSchemaUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): UserProfileSchemaUseCase =
        UserProfileSchemaUseCase(scope.get(), scope.get())
}
