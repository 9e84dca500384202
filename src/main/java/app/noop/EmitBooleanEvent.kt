/*
 * Pushes the captured boolean into the feature's loading-state stream when invoked.
 */
package app.noop

import feature.users.UserListFeature

class EmitBooleanEvent(private val selected: Boolean) : (UserListFeature) -> Unit {
	override fun invoke(feature: UserListFeature) {
		feature.loadingState.onNext(selected)
	}
}
