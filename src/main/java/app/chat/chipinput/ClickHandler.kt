/*
 * Click listener whose kind picks the action: 0 toggles an AccordionSelectorView's multi-select
 * state, and any other value opens the user sort dialog from a UserListFragment. The target is
 * cast to the type the kind expects, so a mismatch throws ClassCastException.
 */
package app.chat.chipinput

import android.view.View
import com.norvivex.flex.app.main.view.SortTypeSelectDialog
import com.norvivex.flex.app.main.view.SortingKind
import com.norvivex.flex.features.chat.presentation.creation.components.AccordionSelectorView
import app.noop.UserListFragment

internal class ClickHandler(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> (target as AccordionSelectorView).apply {
                if (onMultiSelectClickListener != null) {
                    // SOME and ALL both clear to NONE, and NONE selects ALL; the checkboxes update
                    // before the listener hears the new state.
                    selectionState = when (selectionState) {
                        SelectionMode.ALL -> SelectionMode.NONE
                        SelectionMode.SOME -> SelectionMode.NONE
                        SelectionMode.NONE -> SelectionMode.ALL
                    }
                    updateCheckedState()

                    onMultiSelectClickListener?.invoke(selectionState)
                }
            }

            else -> (target as UserListFragment).run {
                // only the presence of the view model is checked here
                viewModel
                SortTypeSelectDialog.show(SortingKind.USERS)
            }
        }
    }
}
