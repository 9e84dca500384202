/*
 * Click listener that chooses its action by methodIndex: index 0 saves the checked choice of a
 * SortTypeSelectDialog as a sort order preference, and any other index finishes a
 * ResetPasswordActivity. The instance must have the type the index expects, or the cast throws.
 */
package app.startup2

import android.view.View
import app.settings.AppPreferences.SortOrder
import com.norvivex.flex.app.main.view.SortTypeSelectDialog
import com.norvivex.flex.features.reset_password.ResetPasswordActivity

class ConfirmClickListener(
    private val instance: Any,
    private val methodIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (methodIndex) {
            0 -> {
                val dialog = instance as SortTypeSelectDialog
                // The checked radio button id maps to a SortOrder, and an id with no entry falls
                // back to INDEX_ASC; a null binding throws.
                val sortOrder = SortTypeSelectDialog.SORT_TYPE_IDS[
                    dialog.binding!!.sortTypeGroup.checkedRadioButtonId
                ] ?: SortOrder.INDEX_ASC
                // Ordinal 0 stores the choice under the channel-list key and ordinals 1 and 2
                // under the user-list key; any other ordinal stores nothing, but the dialog is
                // still dismissed.
                when (dialog.sortingIn.ordinal) {
                    0 -> {
                        val settings = dialog.settings
                        // The key includes the selected id, so each selection keeps its own sort
                        // order.
                        settings.preferences.edit()
                            .putString(settings.getChannelListSortKey(dialog.selectedId()), sortOrder.name)
                            .apply()
                    }
                    1, 2 -> {
                        val settings = dialog.settings
                        settings.preferences.edit()
                            .putString(settings.getUserListSortKey(dialog.selectedId()), sortOrder.name)
                            .apply()
                    }
                }
                SortTypeSelectDialog.dismiss()
            }
            else -> (instance as ResetPasswordActivity).finish()
        }
    }
}
