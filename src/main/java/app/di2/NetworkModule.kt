/*
 * Registers a Callback factory that builds the background location permission requester.
 */
package app.di2

import app.connection2.AppProvider
import app.location.IndoorPositionSource
import callback.Callback
import com.norvivex.flex.app.permissions.background_location.BackgroundLocationPermissionRequester
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val NetworkModule = module {
    // IndoorPositionSource comes from the AppProvider hub, not from Koin, on each request.
    factory<Callback> { BackgroundLocationPermissionRequester(androidContext(), get(), AppProvider.getComponent(IndoorPositionSource::class.java)) }
}
