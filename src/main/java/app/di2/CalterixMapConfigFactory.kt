/*
 * Assembles a CalterixMapConfigUseCase from three scope lookups: MapConfigSource,
 * GetCalterixApiKeyUseCase and SchedulerProvider. No runtime parameters are read. The arguments
 * are passed by position, so their order must follow the constructor.
 */
package app.di2

import app.ui.base.SchedulerProvider
import com.norvivex.flex.features.calterix_positioning.GetCalterixApiKeyUseCase
import calterix.CalterixMapConfigUseCase
import calterix.mapconfig.MapConfigSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/** Koin `factory` definition for [CalterixMapConfigUseCase]. */
object CalterixMapConfigFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return CalterixMapConfigUseCase(
            scope.c(MapConfigSource::class, null, null),
            scope.c(GetCalterixApiKeyUseCase::class, null, null),
            scope.c(SchedulerProvider::class, null, null),
        )
    }
}
