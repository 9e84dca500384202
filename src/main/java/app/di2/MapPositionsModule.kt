package app.di2

import app.config.ConfigRepository
import app.definition.BeanDefinition
import app.di.Definitions
import app.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import position.PositionRepository

/** The users' positions on the map (PositionRepository2, which MapPresenter gets) and its events toggle, each one shared. */
object MapPositionsModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        Definitions.addDefinition(module.pending, BeanDefinition(module.store, PositionRepository::class, null, ReSearchServiceFactory, 1, emptyList(), module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(module.store, ConfigRepository::class, null, PositionsToggleDefinition, 1, emptyList(), module.createConfig(false)))
    }
}

object PositionsToggleDefinition : Function2<Scope, ParametersHolder, ConfigRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder) = ConfigRepository()
}
