package app.di2

import app.callrequest.CallRequestPresenter
import callrequest2.PageLoader
import org.koin.dsl.module

val DataSourcesModule = module {
    // Factory, so each get() builds a new PageLoader; none is shared.
    factory { PageLoader(get(), get(), get()) }

    factory { CallRequestPresenter(get(), get(), get(), get(), get(), get(), get(), get()) }
}
