package app.di2

import app.schema.SchemaIdUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `factory` definition for [SchemaIdUseCase], built by [SchemaIdUseCaseFactory]. */
internal object UiServiceFactory : (Scope, ParametersHolder) -> SchemaIdUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): SchemaIdUseCase =
        SchemaIdUseCaseFactory.createInstance(scope, params) as SchemaIdUseCase
}
