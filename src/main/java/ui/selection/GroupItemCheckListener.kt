/*
 * Copies a checkbox toggle into its item, mirrors it in the activated state, then runs the
 * supplied callback.
 */
package ui.selection

import android.widget.CompoundButton

class GroupItemCheckListener(
    val item: GroupSelectionItem,
    val invokeOnCheck: () -> Unit) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        item.checked = isChecked
        buttonView.isActivated = isChecked
        invokeOnCheck()
    }
}
