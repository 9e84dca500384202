/*
 * Builds a BluetoothBeaconScanner whose only dependency is the scope's AppPreferences.
 */
package app.di2

import app.settings.AppPreferences
import beacon.scan.BluetoothBeaconScanner
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition for [BluetoothBeaconScanner].
 */
internal object ContactRepositoryProvider : Function2<Scope, ParametersHolder, BluetoothBeaconScanner> {
    override fun invoke(scope: Scope, params: ParametersHolder): BluetoothBeaconScanner {
        // Looked up the same way as in AudioServiceProvider, so both receive the same default
        // AppPreferences definition.
        val appPreferences = scope.get<AppPreferences>(AppPreferences::class, null, null)
        return BluetoothBeaconScanner(appPreferences)
    }
}
