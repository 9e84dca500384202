package app.di2

import app.mapbox.CalterixMapboxMapViewModel
import app.ui.base.SchedulerProvider
import calterix.CalterixApiKeyUseCaseImpl
import calterix.mapconfig.CalterixMapConfigApi
import calterix.mapconfig.MapConfigService
import calterix.mapconfig.MapConfigSource
import com.norvivex.flex.features.calterix_positioning.GetCalterixApiKeyUseCase
import com.norvivex.flex.features.calterix_positioning.GetCalterixStyleUrlUseCase
import connection2.ConnectionManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** The session cache of Calterix map configs, over the Calterix API client. */
object MapConfigServiceDefinition : Function2<Scope, ParametersHolder, MapConfigService> {
    override fun invoke(scope: Scope, params: ParametersHolder) = MapConfigService(scope.get<CalterixMapConfigApi>())
}

/** The map config source is the one cached service. */
object MapConfigSourceDefinition : Function2<Scope, ParametersHolder, MapConfigSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): MapConfigSource = scope.get<MapConfigService>()
}

object CalterixApiKeyDefinition : Function2<Scope, ParametersHolder, GetCalterixApiKeyUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): GetCalterixApiKeyUseCase =
        CalterixApiKeyUseCaseImpl(scope.get<ConnectionManager>(), scope.get<SchedulerProvider>())
}

/** The style URL use case as CalterixStyleUrlFactory builds it. */
object CalterixStyleUrlDefinition : Function2<Scope, ParametersHolder, GetCalterixStyleUrlUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        CalterixStyleUrlFactory.createInstance(scope, params) as GetCalterixStyleUrlUseCase
}

object MapboxMapViewModelDefinition : Function2<Scope, ParametersHolder, CalterixMapboxMapViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        CalterixMapboxMapViewModel(scope.get(), scope.get(), scope.get<SchedulerProvider>())
}
