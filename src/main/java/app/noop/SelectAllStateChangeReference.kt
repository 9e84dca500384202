/*
 * Logs the checked flag, then pushes the checked and enabled flags as one pair onto
 * selectAllState.
 */
package app.noop

import app.log.AppLogger
import com.norvivex.flex.features.user_list.presentation.UserListViewModel

class SelectAllStateChangeReference(private val receiver: UserListViewModel) : (Boolean, Boolean) -> Unit {
	override fun invoke(checked: Boolean, enabled: Boolean) {
		AppLogger.verbose(SelectAllStateLogMessage(checked))
		receiver.selectAllState.onNext(Pair(checked, enabled))
	}
}
