/*
 * Ignores the emitted value: kind 0 tells a UserListFragment target that its items changed, and
 * any other kind reports a FALL emergency to the target.
 */
package app.noop

import app.lifecycle.EmergencyEventListener
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import io.reactivex.functions.Consumer

class ActionConsumer(private val target: Any, private val kind: Int) : Consumer<Any?> {
	override fun accept(o: Any?) {
		when (kind) {
			0 -> (target as UserListFragment).onItemsUpdated()
			else -> (target as EmergencyEventListener).onEmergencyEvent(EmergencyEventType.FALL)
		}
	}
}
