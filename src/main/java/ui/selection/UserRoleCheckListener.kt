/*
 * Writes a toggled state into its user-role item and mirrors it in the activated state, with no
 * callback.
 */
package ui.selection

import android.widget.CompoundButton

class UserRoleCheckListener(val item: UserRolesSelectionItem) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        item.checked = isChecked
        buttonView.isActivated = isChecked
    }
}
