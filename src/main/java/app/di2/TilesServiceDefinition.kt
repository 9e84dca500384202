package app.di2

import calterix.mapconfig.CalterixMapConfigApi
import app.calterix.MapConfigProvider
import calterix.mapconfig.MapConfigSourceFactory
import unnamed.RetrofitServiceFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TilesServiceDefinition : Function2<Scope, ParametersHolder, CalterixMapConfigApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): CalterixMapConfigApi {
        // The provider is resolved first; the API client itself is built here.
        scope.get<MapConfigProvider>()
        // If createService() returns null, the !! throws a NullPointerException here instead of handing
        // null to the caller.
        return RetrofitServiceFactory(
            "https://tilesservices.webservices.calterix.com",
            CalterixMapConfigApi::class.java,
            MapConfigSourceFactory(),
            Triple(10L, 10L, 10L),
        ).createService()!!
    }
}
