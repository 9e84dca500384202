/*
 * Starts a direct FDX call with the users whose selected flag is set in the item, passing true for
 * allowPhoneCall.
 */
package app.calrovel.actions

import android.content.Context
import app.feature.IUsersSource
import app.feature.ItemAction
import app.log.AppLogger

class SelectedUsersCallback(
        val item: Any,
        val presenter: CalroVelPresenter
) : ItemAction {

    override fun perform(context: Context) {
        AppLogger.verbose(CalroVelPresenter.MakeDirectCalroVelLogMessage)

        // The item must be an IUsersSource, or this cast throws. A null item list becomes an empty
        // list, which is still passed to makeCall.
        val selectedUsers = (item as IUsersSource).getItems()
                ?.filter { it.selected }
                ?: emptyList()

        presenter.makeCall(selectedUsers, true)
    }
}
