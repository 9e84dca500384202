/*
 * Rx Action that empties the owner EmergencyManager's cachedEvents when run.
 */
package app.emergency9

import io.reactivex.functions.Action

internal class ClearRunnable(private val owner: EmergencyManager): Action
{
	override fun run() = owner.cachedEvents.clear()
}
