/*
 * A function object that fetches CallControls when invoked, not when built. It passes on the
 * stored qualifier and parameter definition unchanged.
 */
package com.norvivex.flex.service.bluetooth

import app.call.CallControls
import koin.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [CallControls] from the Koin root scope.
 */
internal class BluetoothManagerInjectLambda2(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: ParametersDefinition?
) : () -> CallControls {

	@OptIn(org.koin.core.annotation.KoinInternalApi::class)
	override fun invoke(): CallControls {
		val koin = component.getKoin()
		return koin.let {
			// Only the root scope is asked, through scopeRegistry, which is why the
			// KoinInternalApi opt-in is needed.
			it.scopeRegistry.rootScope.get(CallControls::class, qualifier, parameters)
		}
	}
}
