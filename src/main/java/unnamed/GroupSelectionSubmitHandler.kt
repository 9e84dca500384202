/*
 * Logs the chosen group selection, then pushes it into the feature's event subject, so subscribers
 * to that stream receive it.
 */
package unnamed

import app.log.AppLogger
import feature.users.GroupSelectionLogMessage
import feature.users.UserListFeature
import groupselection.CallGroupSelectionResult

class GroupSelectionSubmitHandler(
	private val groupSelection: CallGroupSelectionResult
) : Function1<UserListFeature, Unit> {
	override fun invoke(feature: UserListFeature) {
		AppLogger.verbose(GroupSelectionLogMessage(groupSelection))
		
		feature.events.onNext(groupSelection)
	}
}
