/*
 * Resolves a FeatureHelperContract from the component's Koin container on each call, casting the
 * supplied parameters to ParametersHolder. A value of any other type fails the cast.
 */
package app.calls

import app.feature.FeatureHelperContract
import koin.KoinComponent
import org.koin.core.parameter.ParametersHolder

internal class UserResolver(
	private val component: KoinComponent,
	private val parameters: () -> Any?)
		: () -> Any? {
	override fun invoke(): Any? {
		return (component.getKoin().get(FeatureHelperContract::class, null) { parameters() as ParametersHolder })
	}
}
