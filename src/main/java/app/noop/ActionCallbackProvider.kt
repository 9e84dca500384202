/*
 * Returns the host fragment's activity cast to OnActionCallback on each call.
 */
package app.noop

import com.norvivex.flex.features.OnActionCallback

class ActionCallbackProvider(private val host: UserListFragment) : () -> OnActionCallback {
	override fun invoke(): OnActionCallback = host.activity as OnActionCallback
}
