package app.di2

import app.callrequest.CallRequestPresenter
import callrequest2.PageLoader
import org.koin.dsl.module

val DataSourcesModule = module {
    // Factory, so each get() builds a new PageLoader; none is shared.
    factory<PageLoader> { params -> ServiceCompositeFactory(this, params) as PageLoader }

    // The call request type and priority come as the lookup's parameters.
    factory { params -> ParameterizedServiceFactory(this, params) as CallRequestPresenter }
}
