/*
 * Stores the received roles on the dialog, fills its roles list with one selection item per
 * non-null role, and then shows the roles group.
 */
package unnamed

import ui.selection.UserRolesSelectionAdapter
import ui.selection.UserRolesSelectionItem
import userprofile.UserRoleHolder
import util.makeVisible

class RolesListUpdater(val dialog: CallGroupSelectionDialog) : (Any?) -> Unit {
    override fun invoke(roles: Any?) {
        dialog.channels = roles as List<UserRoleHolder>
        // binding!! throws if the dialog's binding is null, so this must run while the binding is
        // set.
        val rolesList = dialog.binding!!.rvUserRolesSelection
        val adapter = UserRolesSelectionAdapter()
        // Holders whose role is null are dropped here but stay in dialog.channels, so three
        // holders with one null role give two items.
        adapter.addAll(dialog.channels.mapNotNull { it.role }.toList().map { UserRolesSelectionItem(it) })
        rolesList.adapter = adapter
        dialog.binding!!.groupUserRoles.makeVisible()
    }
}
