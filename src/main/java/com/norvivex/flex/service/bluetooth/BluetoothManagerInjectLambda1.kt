/*
 * A function object that fetches AppPreferences when invoked, not when built. It passes on the
 * qualifier and parameter definition it was given.
 */
package com.norvivex.flex.service.bluetooth

import koin.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.settings.AppPreferences

/**
 * Resolves [AppPreferences] from the Koin root scope.
 */
internal class BluetoothManagerInjectLambda1(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: ParametersDefinition?
) : () -> AppPreferences {

	@OptIn(org.koin.core.annotation.KoinInternalApi::class)
	override fun invoke(): AppPreferences {
		val koin = component.getKoin()
		return koin.let {
			// Reading the root scope through scopeRegistry is why the KoinInternalApi opt-in is
			// needed.
			it.scopeRegistry.rootScope.get(AppPreferences::class, qualifier, parameters)
		}
	}
}
