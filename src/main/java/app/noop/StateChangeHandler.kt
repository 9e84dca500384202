/*
 * Acts only on the NONE call type: it logs it, stores it as the owner's check mode, then clears
 * the selection if action callbacks exist. A null or any other type is ignored.
 */
package app.noop

import app.feature.CallType
import app.log.AppLogger

class StateChangeHandler(
    private val owner: UserListFragment
) : (CallType?) -> Unit {
    override fun invoke(callType: CallType?) {
        callType?.let {
            when (it) {
                CallType.NONE -> {
                    AppLogger.verbose(SetupCheckModeLogMessage(it))
                    owner.usersCheckMode = it
                    owner.actionCallbacks?.clearSelection()
                }
                else -> {
                    // ignore
                }
            }
        }
    }
}
